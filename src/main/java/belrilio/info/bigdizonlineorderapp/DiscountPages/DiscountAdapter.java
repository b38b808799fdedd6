/*
 * Shows discounted products in a RecyclerView and lets the user change a product's cart quantity
 * through a dialog. The constructor reads the saved cart JSON from Const.getcart into cartlist.
 * onCreateViewHolder picks one of three card layouts from the stored image display style.
 * onBindViewHolder resets the loader placeholders, then after FADE_DURATION fills the card and
 * wires a quantity dialog and an image pager dialog to it. Confirming the quantity dialog replaces
 * the cart entry with the same ProductID and TUOMID, writes the whole cart back with Const.putcart
 * and updates the cart count badge held by Discount.
 */
package belrilio.info.bigdizonlineorderapp.DiscountPages;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.ProductScreenPages.ImageAdaptor;
import belrilio.info.bigdizonlineorderapp.ProductScreenPages.ProductModel;
import belrilio.info.bigdizonlineorderapp.R;

import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.elyeproj.loaderviewlibrary.LoaderTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DiscountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows being shown; the constructor and updateList overwrite this initial empty list with the
     * caller's list.
     */
    List<ProductModel> list = new ArrayList<>();
    /**
     * Copy of the saved cart, read only once in the constructor, so cart changes stored elsewhere
     * after that are not seen until a new adapter is built.
     */
    List<ProductModel> cartlist = new ArrayList<>();
    Context context;
    String conlist;
    Gson gson;
    /**
     * The pager and image dialog are rebuilt on every bind, so these fields hold the ones from the
     * most recent bind; each image click loads the pager from its own item before showing the
     * dialog.
     */
    ViewPager mPager;
    Dialog imageshow;
    public DiscountAdapter(Context context, List<ProductModel> list) {
        this.context = context;
        this.list = list;
        gson = new Gson();
        // A missing or unreadable cart leaves cartlist empty: a null result from Gson is replaced,
        // and any exception is swallowed so the field's initial empty list stays.
        try {
            conlist = Const.getcart(context);
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ProductModel objects rather than generic maps.
            Type listType = new TypeToken<Collection<ProductModel>>() {
            }.getType();

            cartlist = gson.fromJson(conlist, listType);
            Log.e("getlist", gson.toJson(cartlist));
            if (cartlist == null) {
                cartlist = new ArrayList<>();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Each stored style code selects one of three layouts; every layout has to contain all the
        // ids looked up in ProuctViewHolder and resetLoader, because those lookups and casts are
        // not checked.
        if(Const.getimagedisplaystyle(context).equals("S")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newproductlay,parent,false);
        }else if(Const.getimagedisplaystyle(context).equals("L")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.productlargelay, parent,false);
        }else if(Const.getimagedisplaystyle(context).equals("N")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.noimagelay,parent,false);
        }

        return new ProuctViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Puts the loader placeholders back first, so a bound card shows its loading state rather
        // than earlier text while the delayed fill below is pending.
        resetLoader(holder.itemView);
        // This cast holds because onCreateViewHolder only ever returns ProuctViewHolder.
        final ProuctViewHolder prouctViewHolder = (ProuctViewHolder) holder;
        final  ProductModel item = list.get(position);
        // All filling and listener wiring runs FADE_DURATION (1000 ms) later through a Handler on
        // the binding thread; item and the holder are captured as finals, so the posted code uses
        // the values from this bind.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                prouctViewHolder.productname.setText(item.getProductName()+" - "+item.getWeight()+" - "+item.getUOMName());

                // Rate arrives as text and parseDouble throws on non-numeric input; for example
                // "120" is shown as "Rs. 120.00".
                prouctViewHolder.productprice.setText("Rs. "+ String.format("%.2f", Double.parseDouble(item.getRate())));
                prouctViewHolder.productprice.setVisibility(View.VISIBLE);
                prouctViewHolder.quantity.setText("Quantity: "+item.getQuantity());
                prouctViewHolder.total.setText("Total: "+ String.format("%.2f", Double.parseDouble(item.getTotal())));

                Log.e("Desc",item.getDescription());
                // An empty description makes the label INVISIBLE, which keeps its space, and the
                // text GONE, which removes it.
                if(!item.getDescription().equals("")){
                    prouctViewHolder.descriptionlabel.setVisibility(View.VISIBLE);
                    prouctViewHolder.description.setVisibility(View.VISIBLE);
                    prouctViewHolder.description.setText(item.getDescription());
                }else{
                    prouctViewHolder.descriptionlabel.setVisibility(View.INVISIBLE);
                    prouctViewHolder.description.setVisibility(View.GONE);


                }
                if(!item.getDescription().equals("")){
                    prouctViewHolder.descriptionlabel.setVisibility(View.VISIBLE);
                    prouctViewHolder.description.setVisibility(View.VISIBLE);
                    prouctViewHolder.description.setText(item.getDescription());
                }else{
                    prouctViewHolder.descriptionlabel.setVisibility(View.INVISIBLE);
                    prouctViewHolder.description.setVisibility(View.GONE);


                }


                // ImageUrl may hold several comma-separated addresses; the card loads only the
                // first one, so "a.jpg,b.jpg" shows a.jpg, shrunk to fit 1080x720 but never
                // enlarged, with the placeholder shown while loading and on error.
                if(!item.getImageUrl().isEmpty()){
                    if(item.getImageUrl().contains(",")){
                        final String[] array = item.getImageUrl().split(",");
                        Picasso.with(context).load(array[0]).placeholder(R.drawable.placeholderfood)
                                .error(R.drawable.placeholderfood)
                                .resize(1080, 720)
                                .onlyScaleDown()
                                .into(prouctViewHolder.image);


                    }else{

                        Picasso.with(context).load(item.getImageUrl()).placeholder(R.drawable.placeholderfood)
                                .error(R.drawable.placeholderfood)
                                .resize(1080, 720)
                                .onlyScaleDown()
                                .into(prouctViewHolder.image);
                    }


                }else{
                    // An empty URL falls back to the bundled no-image drawable.
                    Picasso.with(context).load(R.drawable.noproductimage)
                            .into(prouctViewHolder.image);
                }

                // Stock is compared as the exact string "true"; an out-of-stock card gets the
                // frame colour and the notice, and its quantity and total row is hidden.
                if(item.getOutofstock().equals("true")){
                    prouctViewHolder.cardlay.setBackgroundColor(context.getResources().getColor(R.color.framecolor));
                    prouctViewHolder.nostocktext.setVisibility(View.VISIBLE);
                    prouctViewHolder.totalqtylay.setVisibility(View.GONE);
                }else{
                    prouctViewHolder.nostocktext.setVisibility(View.GONE);
                    prouctViewHolder.cardlay.setBackgroundColor(context.getResources().getColor(R.color.white));
                    prouctViewHolder.totalqtylay.setVisibility(View.VISIBLE);
                }



                // The discount is a percentage, and only the exact string "0" counts as none.
                // Example: rate 200 and discount 10 give disrate 20 and a shown price of Rs.180.00
                // beside a struck-through 200.00. Locale.US keeps a dot separator because the OK
                // handler parses this text back.
                if (!item.getDiscountrate().equals("0")) {
                    prouctViewHolder.productprice.setPaintFlags(prouctViewHolder.productprice.getPaintFlags() |
                            Paint.STRIKE_THRU_TEXT_FLAG);
                    double disrate=Double.parseDouble(item.getRate())*Double.parseDouble((item.getDiscountrate()))/100;
                    double discount=Double.parseDouble(item.getRate())-disrate;

                    prouctViewHolder.discountrate.setVisibility(View.VISIBLE);
                    prouctViewHolder.discountrate.setText("Rs."+ String.format(Locale.US, "%.2f", discount));
                } else {
                    prouctViewHolder.discountrate.setVisibility(View.GONE);
                    // The strike-through is cleared explicitly because a flag set during an
                    // earlier bind of the same holder would otherwise remain.
                    prouctViewHolder.productprice.setPaintFlags(prouctViewHolder.productprice.getPaintFlags() &
                            ~Paint.STRIKE_THRU_TEXT_FLAG);
                }

                // A new quantity dialog is built on each bind and captured by the listeners below;
                // its views are filled only when the card is tapped.
                final Dialog dialog = new Dialog(context, android.R.style.ThemeOverlay_Material_Dialog_Alert);
                dialog.setContentView(R.layout.dialoglay);
                final TextView dialogdiscount = dialog.findViewById(R.id.dialogdiscount);
                final ImageView plus = dialog.findViewById(R.id.plus);
                final ImageView minus = dialog.findViewById(R.id.minus);
                final TextView dialogqty = dialog.findViewById(R.id.dialogqty);
                final TextView dialogprice = dialog.findViewById(R.id.dialogprice);
                final Button dialok = dialog.findViewById(R.id.dialok);
                final TextView dialogproductname = dialog.findViewById(R.id.dialogproductname);
                final TextView totdialog = dialog.findViewById(R.id.totalamount);

                // Each tap reloads the dialog from the item's stored quantity and total, so plus
                // and minus changes that were never confirmed with OK are discarded when it
                // reopens.
                prouctViewHolder.itemcard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogproductname.setText(item.getProductName());
                        // The quantity is kept as an integer string, because plus and minus read
                        // it back with Integer.parseInt.
                        dialogqty.setText(item.getQuantity());
                        totdialog.setText("Total: "+String.format("%.2f", Double.parseDouble(item.getTotal())));

                        dialogprice.setText("Rs." + String.format("%.2f", Double.parseDouble(item.getRate())));
                        if (!item.getDiscountrate().equals("0")) {
                            dialogprice.setPaintFlags(dialogprice.getPaintFlags() |
                                    Paint.STRIKE_THRU_TEXT_FLAG);
                            double disrate = Double.parseDouble(item.getRate()) * Double.parseDouble((item.getDiscountrate())) / 100;
                            double disc = Double.parseDouble(item.getRate()) - disrate;

                            dialogdiscount.setVisibility(View.VISIBLE);
                            dialogdiscount.setText("Rs." + String.format("%.2f", disc));
                        } else {
                            dialogdiscount.setVisibility(View.GONE);
                            dialogprice.setPaintFlags(dialogprice.getPaintFlags() &
                                    ~Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                        dialog.show();
                    }
                });

                plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog's text is the only counter and is re-read on every click.
                        // Example: quantity 2 becomes 3, and with rate 200 and discount 10 the
                        // preview total is 3 × 180 = 540.00.
                        int quan = Integer.parseInt(dialogqty.getText().toString());

                        quan = quan + 1;

                        dialogqty.setText(String.valueOf(quan));
                        double qunatity = Double.parseDouble(dialogqty.getText().toString());
                        if (!item.getDiscountrate().equals("0")) {

                            double rate = Double.parseDouble(item.getRate()) * Double.parseDouble((item.getDiscountrate())) / 100;
                            double total = (Double.parseDouble(item.getRate()) - rate) * qunatity;
                            totdialog.setText("Total: " + String.format("%.2f", total));
                        } else {

                            double total = (Double.parseDouble(item.getRate())) * qunatity;
                            totdialog.setText("Total: " + String.format("%.2f", total));
                        }

                    }
                });
                minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int quan = Integer.parseInt(dialogqty.getText().toString());
                        // Stops at 0, so the quantity never goes negative; stepping down from 1
                        // shows 0 with a total of 0.00.
                        if (quan > 0) {
                            quan = quan - 1;
                            dialogqty.setText(String.valueOf(quan));
                            double qunatity = Double.parseDouble(dialogqty.getText().toString());
                            if (!item.getDiscountrate().equals("0")) {
                                double rate = Double.parseDouble(item.getRate()) * Double.parseDouble((item.getDiscountrate())) / 100;
                                double total = (Double.parseDouble(item.getRate()) - rate) * qunatity;
                                totdialog.setText("Total: " + String.format("%.2f", total));
                            } else {
                                double total = (Double.parseDouble(item.getRate())) * qunatity;
                                totdialog.setText("Total: " + String.format("%.2f", total));
                            }
                        }
                    }
                });

                dialok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The new quantity is stored on the row's item first, so the shown list
                        // keeps it even when the cart entry is removed.
                        item.setQuantity(dialogqty.getText().toString());

                        double quanti = Double.parseDouble(dialogqty.getText().toString());
                        double prodotal;
                        if (item.getDiscountrate().equals("0")) {
                            prodotal = Double.parseDouble(item.getRate()) * quanti;
                        } else {
                            // The discounted unit price is read back from the card's text:
                            // "Rs.180.00" split on "Rs." gives "" and "180.00", so quantity 3
                            // gives 540.0. This depends on the Locale.US format set during bind.
                            prodotal = (Double.parseDouble(prouctViewHolder.discountrate.getText().toString().split("Rs.")[1])) * quanti;
                        }
                        item.setTotal(String.valueOf(prodotal));
                        Log.e("quan", String.valueOf(quanti));
                        // Quantity 0 only removes matching cart entries. Any other quantity
                        // removes them and appends one new entry, which leaves exactly one entry
                        // for that ProductID and TUOMID pair and moves it to the end.
                        if (quanti == 0) {
                            // Iterator.remove lets entries be dropped during the loop without a
                            // ConcurrentModificationException.
                            for (Iterator<ProductModel> iterator = cartlist.iterator(); iterator.hasNext(); ) {
                                ProductModel value = iterator.next();
                                if (value.getProductID().equals(item.getProductID()) && value.getTUOMID().equals(item.getTUOMID())) {
                                    iterator.remove();
                                }
                            }
                        } else {
                            for (Iterator<ProductModel> iterator = cartlist.iterator(); iterator.hasNext(); ) {
                                ProductModel value = iterator.next();
                                if (value.getProductID().equals(item.getProductID()) && value.getTUOMID().equals(item.getTUOMID())) {
                                    iterator.remove();
                                }
                            }


                            // The new entry takes the computed total and the dialog's quantity
                            // with flag "Y"; in this constructor the total argument comes before
                            // the quantity.
                            cartlist.add(new ProductModel(item.getProductID(), item.getProductName(), item.getRate(), item.getDiscountrate(), String.valueOf(prodotal), dialogqty.getText().toString(), item.getTax(), "Y", item.getImageUrl(), item.getTUOMID(), item.getWeight(), item.getUOMName(),item.getOutofstock(),item.getDescription()));
                            Log.e("cartist", new Gson().toJson(cartlist));

                        }

                        // These unlabeled texts are replaced by the rebind that
                        // notifyDataSetChanged triggers, which reads the updated item.
                        prouctViewHolder.quantity.setText(item.getQuantity());
                        prouctViewHolder.total.setText(String.format("%.2f", Double.parseDouble(item.getTotal())));
                        notifyDataSetChanged();
                        // The badge counts distinct cart entries, not units, and is hidden when
                        // the cart is empty.
                        if (cartlist.size() > 0) {
                            Discount.textCartItemCount.setVisibility(View.VISIBLE);
                            Discount.textCartItemCount.setText(String.valueOf(cartlist.size()));
                        } else {
                            Discount.textCartItemCount.setVisibility(View.GONE);
                        }
                        // The whole cart is stored as JSON, so the next adapter's constructor and
                        // the presenter's quantity merge both see the change.
                        Const.putcart(context, new Gson().toJson(cartlist));
                        dialog.dismiss();
                    }
                });

                imageshow = new Dialog(context, android.R.style.ThemeOverlay_Material_Dialog);
                imageshow.setContentView(R.layout.imageshow);
                mPager = imageshow.findViewById(R.id.pager);

                prouctViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Pages through every comma-separated address; an empty URL only shows a
                        // toast.
                        if(!item.getImageUrl().equals("")) {
                            final String[] array = item.getImageUrl().split(",");
                            ImageAdaptor imageAdaptor = new ImageAdaptor(context, array);
                            mPager.setAdapter(imageAdaptor);
                            imageshow.show();
                        }else{
                            Toast.makeText(context,"No Image Found",Toast.LENGTH_SHORT).show();
                        }
                    }
                });


            }
        },FADE_DURATION);


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the shown rows and redraws all of them. The caller's list is kept by reference, so
     * the caller's later changes to it appear on the next redraw.
     */
    public void updateList(List<ProductModel> list){
        this.list = list;
        notifyDataSetChanged();
    }

    private static final int FADE_DURATION = 1000; //FADE_DURATION determines the time length of animation in ms

    /**
     * Stops any running animation when a card leaves the window, so a partly played fade does not
     * carry over to a reused view.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ((ProuctViewHolder) holder).clearAnimation();
    }

    /**
     * Fades a view from fully transparent to opaque over FADE_DURATION.
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    /**
     * Each id must exist in the inflated layout as the matching loader view type, or the cast
     * fails.
     */
    public  void resetLoader(View mRootView) {
        ((LoaderTextView) mRootView.findViewById(R.id.productname)).resetLoader();
        ((LoaderTextView) mRootView.findViewById(R.id.productprice)).resetLoader();
        ((LoaderTextView) mRootView.findViewById(R.id.total)).resetLoader();
        ((LoaderTextView) mRootView.findViewById(R.id.quantity)).resetLoader();
        ((LoaderTextView) mRootView.findViewById(R.id.discountrate)).resetLoader();
        ((LoaderTextView) mRootView.findViewById(R.id.description)).resetLoader();
        ((LoaderImageView) mRootView.findViewById(R.id.image)).resetLoader();
    }
    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for the same position; onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Looks up the card's views once per holder and applies the app typeface to its texts.
     */
    public class ProuctViewHolder extends RecyclerView.ViewHolder{
        TextView productname,productprice;
        TextView total,quantity;
        CardView itemcard;
        TextView discountrate;
        ImageView image;
        LinearLayout cardlay;
        LinearLayout totalqtylay;
        TextView nostocktext;
        Typeface typeface;
        TextView description,descriptionlabel;

        public ProuctViewHolder(View view) {
            super(view);
            productname = view.findViewById(R.id.productname);
            productprice = view.findViewById(R.id.productprice);
            total=view.findViewById(R.id.total);
            quantity=view.findViewById(R.id.quantity);
            itemcard=view.findViewById(R.id.itemcard);
            discountrate=view.findViewById(R.id.discountrate);
            image=view.findViewById(R.id.image);
            cardlay=view.findViewById(R.id.cardlay);
            totalqtylay=view.findViewById(R.id.totalqtylay);
            nostocktext=view.findViewById(R.id.nostocktext);
            descriptionlabel=view.findViewById(R.id.descriptionlabel);
            description=view.findViewById(R.id.description);
            // The typeface from Const is applied only on API 21 and above; on older versions the
            // layout's own fonts stay.
            typeface=Const.gettypeface(context);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                productname.setTypeface(typeface,Typeface.BOLD);
                productprice.setTypeface(typeface);
                total.setTypeface(typeface,Typeface.BOLD);
                quantity.setTypeface(typeface,Typeface.BOLD);
                discountrate.setTypeface(typeface,Typeface.BOLD);
                nostocktext.setTypeface(typeface,Typeface.BOLD);
                descriptionlabel.setTypeface(typeface,Typeface.BOLD);
                description.setTypeface(typeface,Typeface.BOLD);
            }
        }
        public void clearAnimation() {
            itemView.clearAnimation();
        }
    }
}
