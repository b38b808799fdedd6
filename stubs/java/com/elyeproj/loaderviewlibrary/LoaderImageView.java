// Stand-in for the loaderviewlibrary's LoaderImageView, which no registry here serves: an
// ImageView that resetLoader() fills with a grey block until an image is set.
package com.elyeproj.loaderviewlibrary;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoaderImageView extends ImageView {

    public LoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetLoader() {
        setImageDrawable(new ColorDrawable(LoaderTextView.LOADER_GREY));
    }
}
