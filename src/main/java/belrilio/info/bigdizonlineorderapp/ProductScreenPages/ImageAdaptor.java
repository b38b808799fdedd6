/*
 * Feeds a ViewPager one zoomable page per image URL, loading each URL with Picasso into a fresh
 * slide layout. The URL array passed in is used as is, so the page count is its length.
 */
package belrilio.info.bigdizonlineorderapp.ProductScreenPages;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import belrilio.info.bigdizonlineorderapp.R;

import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageAdaptor extends PagerAdapter {
    private Context context;
    String[] imagez;
    private LayoutInflater inflater;
    /**
     * Replaced each time a page is built, so it refers only to the attacher of the most recently
     * created page.
     */
    PhotoViewAttacher photoViewAttacher;
    public ImageAdaptor(Context context, String[] imagez) {
        this.context = context;
        this.imagez = imagez;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // Pages are removed from the container directly because instantiateItem returns the page
        // view itself as its key.
        container.removeView((View) object);
    }
    @Override
    public int getCount() {

        return imagez.length;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {

        // The key object is the page view returned by instantiateItem, so a page matches only its
        // own view.
        return view.equals(object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so the view can be added to the container explicitly below.
        View view = inflater.inflate(R.layout.slide, container, false);
        ImageView imageViewPreview = view.findViewById(R.id.image);
        photoViewAttacher = new PhotoViewAttacher(imageViewPreview);
        // Lets the user zoom each page up to ten times its fitted size.
        photoViewAttacher.setMaximumScale(10);
        // Images larger than 1080 by 720 are shrunk to fit those bounds, and smaller ones keep
        // their own size.
        Picasso.with(context).load(imagez[position]).resize(1080, 720).onlyScaleDown().into(imageViewPreview);

        container.addView(view);

        return view;
    }
}
