/*
 * Binds product rows in a RecyclerView and lets the user pick a quantity for each, keeping a cart
 * that is saved as JSON through Const. The constructor loads the saved cart. Each bind resets the
 * row's loader placeholders and, after a one-second delay, fills the row, builds a quantity dialog
 * and an image dialog, and wires their listeners. The plus and minus buttons change the dialog's
 * quantity and total. OK writes both back to the row's ProductModel, replaces the matching cart
 * entry, updates the cart badge in Products and saves the cart. ImageAdaptor pages through a
 * product's comma-separated image URLs in the image dialog.
 */
package belrilio.info.bigdizonlineorderapp.ProductScreenPages;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;

    /**
     * Rows shown, one per position. Both the constructor and updateList replace this reference.
     */
    List<ProductModel> list = new ArrayList<>();
    /**
     * Cart entries. OK removes every entry with the same ProductID and TUOMID before adding one,
     * so any pair it has handled appears only once.
     */
    List<ProductModel> cartlist = new ArrayList<>();
    /**
     * Raw cart JSON as read from Const in the constructor.
     */
    String conlist;
    Gson gson;
    /**
     * Image dialog and pager, replaced on every delayed bind. The image click listeners read these
     * fields when tapped, so they use the dialog from the latest bind.
     */
    Dialog imageshow;
    ViewPager mPager;

    /**
     * One second, used both as the fade length and as the delay before a bound row is filled in.
     */
    private static final int FADE_DURATION = 1000;

    public ProductAdapter(Context context, List<ProductModel> list) {
        this.context = context;
        this.list = list;

        gson = new Gson();
        // Any exception while reading or parsing is swallowed, which leaves cartlist as the empty
        // list from its initializer.
        try {
            conlist = Const.getcart(context);
            // Gson builds an ArrayList for a Collection type, so the result can be held as a List
            // and later changed with add and remove.
            Type type = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            cartlist = gson.fromJson(conlist, type);
            Log.e("getlist", gson.toJson(cartlist));
            // fromJson gives null for absent or empty JSON, and an empty list keeps the later
            // iteration and add calls working.
            if (cartlist == null)
                cartlist = new ArrayList<>();
        } catch (Exception e) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewholder = null;
        // The stored display style picks the row layout: S, L or N. Any other value inflates
        // nothing.
        if (Const.getimagedisplaystyle(context).equals("S")) {
            viewholder = LayoutInflater.from(parent.getContext()).inflate(R.layout.newproductlay, parent, false);
        } else if (Const.getimagedisplaystyle(context).equals("L")) {
            viewholder = LayoutInflater.from(parent.getContext()).inflate(R.layout.productlargelay, parent, false);
        } else if (Const.getimagedisplaystyle(context).equals("N")) {
            viewholder = LayoutInflater.from(parent.getContext()).inflate(R.layout.noimagelay, parent, false);
        }
        return new ProuctViewHolder(viewholder);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Puts the loader placeholders back on a recycled row, so it shows as loading until the
        // delayed fill below sets new content.
        resetLoader(holder.itemView);
        final ProuctViewHolder prouctViewHolder = (ProuctViewHolder) holder;
        final ProductModel item = list.get(position);
        // Created on the binding thread, which for RecyclerView is the main thread, so the delayed
        // fill also runs there and can touch views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The name line joins three fields, for example "Rice - 5 - kg".
                prouctViewHolder.productname.setText(item.getProductName() + " - " + item.getWeight() + " - " + item.getUOMName());
                // Rate is stored as text and parsed here, so a rate of "200" shows as "Rs. 200.00"
                // in the default locale.
                prouctViewHolder.productprice.setText("Rs. " + String.format("%.2f", Double.parseDouble(item.getRate())));
                prouctViewHolder.quantity.setText("Quantity: " + item.getQuantity());
                prouctViewHolder.total.setText("Total: " + String.format("%.2f", Double.parseDouble(item.getTotal())));
                Log.e("Desc", item.getDescription());
                // A non-empty description shows with its label. When it is empty, the label stays
                // INVISIBLE and keeps its space, while the text is GONE.
                if (!item.getDescription().equals("")) {
                    prouctViewHolder.descriptionlabel.setVisibility(View.VISIBLE);
                    prouctViewHolder.description.setVisibility(View.VISIBLE);
                    prouctViewHolder.description.setText(item.getDescription());
                } else {
                    prouctViewHolder.descriptionlabel.setVisibility(View.INVISIBLE);
                    prouctViewHolder.description.setVisibility(View.GONE);
                }
                // With several comma-separated URLs only the first is shown on the card, with a
                // placeholder for loading and for errors. A single URL loads with no placeholder.
                // An empty value shows the no-image drawable.
                if (!item.getImageUrl().isEmpty()) {
                    if(item.getImageUrl().contains(",")) {
                        String[] images = item.getImageUrl().split(",");
                        Picasso.with(context).load(images[0]).placeholder(R.drawable.placeholderfood).error(R.drawable.placeholderfood).resize(1080, 720).onlyScaleDown().into(prouctViewHolder.image);
                    }else {
                        Picasso.with(context).load(item.getImageUrl()).resize(1080, 720).onlyScaleDown().into(prouctViewHolder.image);
                    }
                } else {
                    Picasso.with(context).load(R.drawable.noproductimage).into(prouctViewHolder.image);
                }
                // Only the exact text "true" greys the card, shows the no-stock note and hides
                // quantity and total. Any other value restores the normal look, which matters
                // because rows are recycled.
                if (item.getOutofstock().equals("true")) {
                    prouctViewHolder.productname.setTextColor(Color.GRAY);
                    prouctViewHolder.nostocktext.setVisibility(View.VISIBLE);
                    prouctViewHolder.totalqtylay.setVisibility(View.GONE);
                    prouctViewHolder.cardlay.setAlpha(0.5f);
                } else {
                    prouctViewHolder.productname.setTextColor(Color.BLACK);
                    prouctViewHolder.nostocktext.setVisibility(View.GONE);
                    prouctViewHolder.totalqtylay.setVisibility(View.VISIBLE);
                    prouctViewHolder.cardlay.setAlpha(1f);
                }
                // Discountrate is a percentage as text, and "0" means no discount. Otherwise the
                // list price is struck through and the reduced price is shown beside it.
                if (!item.getDiscountrate().equals("0")) {
                    prouctViewHolder.productprice.setPaintFlags(prouctViewHolder.productprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    double p = Double.parseDouble(item.getRate());
                    double d = Double.parseDouble(item.getDiscountrate());
                    // For rate 200 and discount 10, this is 200 * 10 / 100 = 20, so the price
                    // shown is 180.00.
                    double discountedprice = p * d / 100;
                    double fdprice = p - discountedprice;
                    prouctViewHolder.discountrate.setVisibility(View.VISIBLE);
                    // Locale.US keeps the decimal point a '.', which Double.parseDouble in the OK
                    // handler needs when it reads this label back.
                    prouctViewHolder.discountrate.setText("Rs." + String.format(Locale.US, "%.2f", fdprice));
                } else {
                    prouctViewHolder.discountrate.setVisibility(View.GONE);
                    prouctViewHolder.productprice.setPaintFlags(prouctViewHolder.productprice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }
                // A new quantity dialog is built for every bind. Its views are captured by the
                // listeners below, so each row edits only its own item.
                final Dialog dialog = new Dialog(context, android.R.style.ThemeOverlay_Material_Dialog_Alert);
                dialog.setContentView(R.layout.dialoglay);
                Typeface tfa = Const.gettypeface(context);
                final TextView dialogdiscount = dialog.findViewById(R.id.dialogdiscount);
                final TextView dialogproductname = dialog.findViewById(R.id.dialogproductname);
                final TextView qtylabel = dialog.findViewById(R.id.qtylabel);
                final TextView dialogprice = dialog.findViewById(R.id.dialogprice);
                final ImageView minus = dialog.findViewById(R.id.minus);
                ImageView plus = dialog.findViewById(R.id.plus);
                final TextView dialogqty = dialog.findViewById(R.id.dialogqty);
                Button dialogok = dialog.findViewById(R.id.dialok);
                final TextView totalamount = dialog.findViewById(R.id.totalamount);
                // The custom typeface is applied only on API 21 and above; older devices keep the
                // default font.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialogproductname.setTypeface(tfa, Typeface.BOLD);
                    qtylabel.setTypeface(tfa);
                    dialogqty.setTypeface(tfa, Typeface.BOLD);
                    dialogok.setTypeface(tfa, Typeface.BOLD);
                    dialogprice.setTypeface(tfa, Typeface.BOLD);
                }
                // The dialog opens only when the out-of-stock text is exactly "false". A value of
                // "true" shows a toast, and any other value does nothing.
                prouctViewHolder.itemcard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getOutofstock().equals("false")) {
                            dialogproductname.setText(item.getProductName());
                            // The dialog starts from the item's stored quantity, so plus and minus
                            // work from what was last confirmed.
                            dialogqty.setText(item.getQuantity());
                            totalamount.setText("Total: " + String.format("%.2f", Double.parseDouble(item.getTotal())));
                            dialogprice.setText("Rs. " + String.format("%.2f", Double.parseDouble(item.getRate())));
                            // Same percentage discount as on the card, so the dialog and the card
                            // show the same reduced price.
                            if (!item.getDiscountrate().equals("0")) {
                                dialogprice.setPaintFlags(dialogprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                double p = Double.parseDouble(item.getRate());
                                double d = Double.parseDouble(item.getDiscountrate());
                                double discountedprice = p * d / 100;
                                double fdprice = p - discountedprice;
                                dialogdiscount.setVisibility(View.VISIBLE);
                                dialogdiscount.setText("Rs." + String.format("%.2f", fdprice));
                            } else {
                                dialogdiscount.setVisibility(View.GONE);
                                dialogprice.setPaintFlags(dialogprice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                            }
                            dialog.show();
                        } else if (item.getOutofstock().equals("true")) {
                            Toast.makeText(context, "Out of stock!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The quantity label must hold integer text, because parseInt reads it
                        // back on every press.
                        int qty = Integer.parseInt(dialogqty.getText().toString());
                        qty++;
                        dialogqty.setText(String.valueOf(qty));
                        double actualqty = Double.parseDouble(dialogqty.getText().toString());

                        if (!item.getDiscountrate().equals("0")) {
                            double p = Double.parseDouble(item.getRate());
                            double d = Double.parseDouble(item.getDiscountrate());
                            double discountedprice = p * d / 100;
                            double fdprice = p - discountedprice;
                            // For rate 200 and discount 10, moving the quantity from 2 to 3 gives
                            // 180 * 3 = 540.00.
                            double total = fdprice * actualqty;
                            totalamount.setText("Total: " + String.format("%.2f", total));
                        } else {
                            // Without a discount the list rate is used, so rate 200 at quantity 3
                            // gives 600.00.
                            double total = Double.parseDouble(item.getRate()) * actualqty;
                            totalamount.setText("Total: " + String.format("%.2f", total));
                        }
                    }
                });

                minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int qty = Integer.parseInt(dialogqty.getText().toString());
                        // The quantity never goes below zero; at zero a press changes nothing.
                        if (qty > 0) {
                            qty--;
                            dialogqty.setText(String.valueOf(qty));
                            double actualqty = Double.parseDouble(dialogqty.getText().toString());
                            if (!item.getDiscountrate().equals("0")) {
                                double p = Double.parseDouble(item.getRate());
                                double d = Double.parseDouble(item.getDiscountrate());
                                double discountedprice = p * d / 100;
                                double fdprice = p - discountedprice;
                                double total = fdprice * actualqty;
                                totalamount.setText("Total: " + String.format("%.2f", total));
                            } else {
                                double total = Double.parseDouble(item.getRate()) * actualqty;
                                totalamount.setText("Total: " + String.format("%.2f", total));
                            }
                        }
                    }
                });

                dialogok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes the quantity into the shared ProductModel, so the row list and
                        // later binds see it.
                        item.setQuantity(dialogqty.getText().toString());
                        double actualqty = Double.parseDouble(dialogqty.getText().toString());
                        double total;
                        // With a discount, splitting on the regex "Rs." turns "Rs.180.00" into ""
                        // and "180.00", so index 1 is the unit price, and 3 units give 540.0.
                        if (item.getDiscountrate().equals("0")) {
                            total = Double.parseDouble(item.getRate()) * actualqty;
                        } else {
                            // discounted unit price is read back from the label shown on the card
                            double pa = Double.parseDouble(prouctViewHolder.discountrate.getText().toString().split("Rs.")[1]);
                            total = pa * actualqty;
                        }
                        // String.valueOf stores the total unformatted, for example "540.0". The
                        // next delayed fill formats it to two decimals.
                        item.setTotal(String.valueOf(total));
                        Log.e("quan", String.valueOf(actualqty));
                        // A quantity of zero removes the product and unit pair from the cart
                        // without adding anything back.
                        if (actualqty == 0) {
                            Iterator<ProductModel> iterate = cartlist.iterator();
                            while (iterate.hasNext()) {
                                ProductModel model = iterate.next();
                                if (model.getProductID().equals(item.getProductID())) {
                                    if (model.getTUOMID().equals(item.getTUOMID()))
                                        iterate.remove();
                                }
                            }
                        } else {
                            // Removing every match before adding keeps a single cart entry per
                            // ProductID and TUOMID pair.
                            Iterator<ProductModel> iterate = cartlist.iterator();
                            while (iterate.hasNext()) {
                                ProductModel model = iterate.next();
                                if (model.getProductID().equals(item.getProductID())) {
                                    if (model.getTUOMID().equals(item.getTUOMID()))
                                        iterate.remove();
                                }
                            }
                            // The cart entry is a fresh copy of the item with the new quantity and
                            // total, and with "N" passed as its discount field.
                            cartlist.add(new ProductModel(item.getProductID(), item.getProductName(), item.getRate(), item.getDiscountrate(), String.valueOf(total), dialogqty.getText().toString(), item.getTax(), "N", item.getImageUrl(), item.getTUOMID(), item.getWeight(), item.getUOMName(), item.getOutofstock(), item.getDescription()));
                            Log.e("cartist", new Gson().toJson(cartlist));
                        }
                        // Shown without labels at first. notifyDataSetChanged below rebinds the
                        // rows, and after the delay the labelled text is written again from the
                        // item.
                        prouctViewHolder.quantity.setText(item.getQuantity());
                        prouctViewHolder.total.setText(item.getTotal());
                        notifyDataSetChanged();
                        // The badge counts cart entries, that is distinct product and unit pairs,
                        // not the total number of units. Products.textCartItemCount is a static
                        // view that this handler updates directly.
                        if (cartlist.size() > 0) {
                            Products.textCartItemCount.setVisibility(View.VISIBLE);
                            Products.textCartItemCount.setText(String.valueOf(cartlist.size()));
                        } else {
                            Products.textCartItemCount.setVisibility(View.GONE);
                        }
                        // Saving here lets the next adapter constructor reload the same cart.
                        Const.putcart(context, new Gson().toJson(cartlist));
                        dialog.dismiss();
                    }
                });

                imageshow = new Dialog(context, android.R.style.ThemeOverlay_Material_Dialog);
                imageshow.setContentView(R.layout.imageshow);
                mPager = imageshow.findViewById(R.id.pager);
                prouctViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each comma-separated URL becomes one page in the image dialog's pager.
                        if (!item.getImageUrl().equals("")) {
                            String[] images = item.getImageUrl().split(",");
                            ImageAdaptor imageAdaptor = new ImageAdaptor(context, images);
                            mPager.setAdapter(imageAdaptor);
                            imageshow.show();
                        } else {
                            Toast.makeText(context, "No Image Found", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        }, FADE_DURATION);


    }

    @Override
    public int getItemCount() {
        // Row count follows whatever list is currently held.
        return list.size();
    }

    public void updateList(List<ProductModel> list) {
        // The list is held by reference, not copied, and every row is redrawn.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView reuses a holder only for the same
        // position. onCreateViewHolder ignores the type.
        return position;
    }

    /**
     * Stops any animation still running on a row as it leaves the screen.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ((ProuctViewHolder) holder).clearAnimation();
    }

    private void setFadeAnimation(View view) {
        // Fades the view from fully transparent to opaque over FADE_DURATION.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    /**
     * Every row layout must hold these ids as LoaderTextView or LoaderImageView, because each view
     * is cast before it is reset.
     */
    public void resetLoader(View view) {
        ((LoaderTextView) view.findViewById(R.id.productname)).resetLoader();
        ((LoaderTextView) view.findViewById(R.id.productprice)).resetLoader();
        ((LoaderTextView) view.findViewById(R.id.total)).resetLoader();
        ((LoaderTextView) view.findViewById(R.id.quantity)).resetLoader();
        ((LoaderTextView) view.findViewById(R.id.discountrate)).resetLoader();
        ((LoaderTextView) view.findViewById(R.id.description)).resetLoader();
        ((LoaderImageView) view.findViewById(R.id.image)).resetLoader();

    }

    /**
     * Looks up a row's views once, so binds reuse them instead of searching the layout again.
     */
    public class ProuctViewHolder extends RecyclerView.ViewHolder {
        TextView productname, productprice, total, quantity,discountrate,nostocktext,descriptionlabel,description;
        LinearLayout cardlay,totalqtylay;
        CardView itemcard;
        ImageView image;
        Typeface tfa;
        public ProuctViewHolder(View itemView) {
            super(itemView);
            productname = itemView.findViewById(R.id.productname);
            productprice = itemView.findViewById(R.id.productprice);
            total = itemView.findViewById(R.id.total);
            quantity = itemView.findViewById(R.id.quantity);
            itemcard = itemView.findViewById(R.id.itemcard);
            discountrate = itemView.findViewById(R.id.discountrate);
            image = itemView.findViewById(R.id.image);
            cardlay = itemView.findViewById(R.id.cardlay);
            totalqtylay = itemView.findViewById(R.id.totalqtylay);
            nostocktext = itemView.findViewById(R.id.nostocktext);
            descriptionlabel = itemView.findViewById(R.id.descriptionlabel);
            description = itemView.findViewById(R.id.description);
            // The typeface comes from Const and, as in the dialog, is applied only on API 21 and
            // above.
            tfa = Const.gettypeface(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                productname.setTypeface(tfa, Typeface.BOLD);
                productprice.setTypeface(tfa);
                total.setTypeface(tfa, Typeface.BOLD);
                quantity.setTypeface(tfa, Typeface.BOLD);
                discountrate.setTypeface(tfa, Typeface.BOLD);
                nostocktext.setTypeface(tfa, Typeface.BOLD);
                descriptionlabel.setTypeface(tfa, Typeface.BOLD);
                description.setTypeface(tfa, Typeface.BOLD);
            }

        }

        /**
         * Cancels any animation on the whole row view.
         */
        public void clearAnimation() {
            itemView.clearAnimation();
        }
    }
}
