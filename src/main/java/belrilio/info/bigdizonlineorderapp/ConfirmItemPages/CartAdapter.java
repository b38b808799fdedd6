/*
 * Shows the cart's rows in a RecyclerView and lets each row's quantity be edited in a dialog. It
 * keeps three copies of the cart in step: the list on screen, a cartlist parsed from the JSON that
 * Const.getcart returns, and that JSON saved back through Const.putcart. Each bind builds its own
 * dialog, whose plus and minus buttons recompute a preview total. Its OK button writes the new
 * quantity and total into the item, replaces or drops the matching cartlist entries, saves them,
 * and refreshes amount, tax, shipping and grand total through ConfirmItem's static views. A
 * quantity of zero removes the row and restarts the hosting activity.
 */
package belrilio.info.bigdizonlineorderapp.ConfirmItemPages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.ProductScreenPages.ProductModel;
import belrilio.info.bigdizonlineorderapp.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cart as stored, parsed from saved JSON. Entries are matched by product ID plus TUOMID, and
     * this list is what gets saved and summed for totals.
     */
    List<ProductModel> cartlist;
    Context context;
    /**
     * Raw cart JSON string as read from Const.getcart.
     */
    String conlist;
    Gson gson;
    /**
     * Rows shown on screen. getItemCount and onBindViewHolder index into it, and the constructor
     * replaces it with the list passed in.
     */
    List<ProductModel> list = new ArrayList<>();
    /**
     * Shipping slabs whose from, to and cost are strings that may hold grouping commas.
     */
    List<ShippingModel> shiplist = new ArrayList<>();

    /**
     * Keeps the shown list and the shipping slabs as passed in, and loads the saved cart into
     * cartlist.
     */
    public CartAdapter(Context context, List<ProductModel> list, List<ShippingModel> shiplist) {
        this.cartlist = new ArrayList<>();
        this.context = context;
        this.list = list;
        this.shiplist = shiplist;
        this.gson = new Gson();
        // If reading or parsing throws, cartlist keeps the empty list created at the start of the
        // constructor.
        try {
            this.conlist = Const.getcart(context);
            // A TypeToken subclass carries the generic element type ProductModel, which Gson could
            // not recover from a plain Class.
            Type type = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            this.cartlist = this.gson.fromJson(this.conlist, type);
            Log.e("getlist", this.gson.toJson(this.cartlist));
            // Gson returns null for null or empty JSON input, so an empty list is put in its place
            // to keep the later iteration and add calls working.
            if (this.cartlist == null) {
                this.cartlist = new ArrayList<>();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row its layout params but
        // leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newcartlay, parent, false);
        return new ProuctViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ProuctViewHolder prouctViewHolder = (ProuctViewHolder) holder;
        // The row is filled from the shown list, not from cartlist, though OK later syncs the two
        // by product ID and TUOMID.
        final ProductModel item = this.list.get(position);
        prouctViewHolder.productname.setText(item.getProductName() + " - " + item.getWeight() + " - " + item.getUOMName());
        // Rate is a numeric string; parsing and formatting with two decimals turns 150 into Rs.
        // 150.00, using the default locale's decimal mark.
        prouctViewHolder.productprice.setText("Rs. " + String.format("%.2f", Double.parseDouble(item.getRate())));
        prouctViewHolder.quantity.setText("Quantity: " + item.getQuantity());
        prouctViewHolder.total.setText("Total: " + String.format("%.2f", Double.parseDouble(item.getTotal())));
        // When ImageUrl holds several comma-separated URLs, only the first is loaded. Both paths
        // scale down to fit 1080x720 without enlarging and show placeholderfood while loading or
        // on error. An empty URL shows noproductimage instead.
        if (!item.getImageUrl().isEmpty()) {
            if (item.getImageUrl().contains(",")) {
                String[] images = item.getImageUrl().split(",");
                Picasso.with(this.context).load(images[0]).placeholder(R.drawable.placeholderfood).error(R.drawable.placeholderfood).resize(1080, 720).onlyScaleDown().into(prouctViewHolder.image);
            } else {
                Picasso.with(this.context).load(item.getImageUrl()).placeholder(R.drawable.placeholderfood).error(R.drawable.placeholderfood).resize(1080, 720).onlyScaleDown().into(prouctViewHolder.image);
            }
        } else {
            Picasso.with(this.context).load(R.drawable.noproductimage).into(prouctViewHolder.image);
        }
        // The original price is struck through. Discounted price is rate minus
        // rate*discountrate/100, e.g. rate 200 with discountrate 10 gives Rs.180.00.
        if (item.getDiscount().equals("Y")) {
            if (!item.getDiscountrate().equals("0")) {
                prouctViewHolder.productprice.setPaintFlags(prouctViewHolder.productprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                Double dis = (Double.parseDouble(item.getRate()) * Double.parseDouble(item.getDiscountrate())) / 100.0;
                Double disrate = Double.parseDouble(item.getRate()) - dis;
                prouctViewHolder.discountrate.setText("Rs." + String.format(Locale.US, "%.2f", disrate));
            } else {
                prouctViewHolder.discountrate.setVisibility(View.GONE);
            }
        } else if (item.getDiscount().equals("N")) {
            if (!item.getDiscountrate().equals("0")) {
                prouctViewHolder.productprice.setPaintFlags(prouctViewHolder.productprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                Double dis = (Double.parseDouble(item.getRate()) * Double.parseDouble(item.getDiscountrate())) / 100.0;
                Double disrate = Double.parseDouble(item.getRate()) - dis;
                prouctViewHolder.discountrate.setText("Discount Rate: Rs." + String.format(Locale.US, "%.2f", disrate));
            } else {
                prouctViewHolder.discountrate.setVisibility(View.GONE);
            }
        }
        // A fresh dialog is built on each bind, and its listeners capture this bind's item and
        // position. The edit button therefore opens the dialog for whatever item the row last
        // bound.
        final Dialog dialog = new Dialog(this.context, android.R.style.ThemeOverlay_Material_Dialog_Alert);
        dialog.setContentView(R.layout.dialoglay);
        Typeface typeface = Const.gettypeface(this.context);
        final TextView dialogdiscount = dialog.findViewById(R.id.dialogdiscount);
        final TextView dialogproductname = dialog.findViewById(R.id.dialogproductname);
        final TextView qtylabel = dialog.findViewById(R.id.qtylabel);
        final ImageView minus = dialog.findViewById(R.id.minus);
        final ImageView plus = dialog.findViewById(R.id.plus);
        final TextView dialogqty = dialog.findViewById(R.id.dialogqty);
        final Button ok = dialog.findViewById(R.id.dialok);
        final TextView dialogprice = dialog.findViewById(R.id.dialogprice);
        final TextView totalamount = dialog.findViewById(R.id.totalamount);
        dialogproductname.setTypeface(typeface, Typeface.BOLD);
        qtylabel.setTypeface(typeface);
        dialogqty.setTypeface(typeface, Typeface.BOLD);
        ok.setTypeface(typeface, Typeface.BOLD);
        prouctViewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is refilled from the item on every open, so the counter starts at the
                // saved quantity rather than at any unsaved preview.
                dialogproductname.setText(item.getProductName());
                dialogqty.setText(item.getQuantity());
                totalamount.setText("Total: " + String.format("%.2f", Double.parseDouble(item.getTotal())));
                dialogprice.setText("Rs." + String.format("%.2f", Double.parseDouble(item.getRate())));
                if (!item.getDiscountrate().equals("0")) {
                    dialogprice.setPaintFlags(dialogprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    Double dis = (Double.parseDouble(item.getRate()) * Double.parseDouble(item.getDiscountrate())) / 100.0;
                    Double disrate = Double.parseDouble(item.getRate()) - dis;
                    dialogdiscount.setVisibility(View.VISIBLE);
                    dialogdiscount.setText("Rs." + String.format("%.2f", disrate));
                } else {
                    dialogdiscount.setVisibility(View.GONE);
                    // Clears only the strike-through bit, undoing a strike left from an
                    // earlier show of the dialog.
                    dialogprice.setPaintFlags(dialogprice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }
                dialog.show();
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Double total;
                // Parses the shown quantity as an int and adds one. Nothing is saved until OK. The
                // preview uses the discounted rate when discountrate is nonzero, e.g. rate 200,
                // discount 10, quantity 3 gives 180 x 3 = 540.00.
                dialogqty.setText(String.valueOf(Integer.parseInt(dialogqty.getText().toString()) + 1));
                Double pro = Double.parseDouble(dialogqty.getText().toString());
                if (!item.getDiscountrate().equals("0")) {
                    Double dis = (Double.parseDouble(item.getRate()) * Double.parseDouble(item.getDiscountrate())) / 100.0;
                    Double disrate = Double.parseDouble(item.getRate()) - dis;
                    total = disrate * pro;
                    totalamount.setText("Total: " + String.format("%.2f", total));
                } else {
                    total = pro * Double.parseDouble(item.getRate());
                    totalamount.setText("Total: " + String.format("%.2f", total));
                }
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Double total;
                int qty = Integer.parseInt(dialogqty.getText().toString());
                // Decrements only above zero, so the counter never goes negative. A zero left here
                // makes OK remove the item.
                if (qty > 0) {
                    dialogqty.setText(String.valueOf(qty - 1));
                    Double pro = Double.parseDouble(dialogqty.getText().toString());
                    if (!item.getDiscountrate().equals("0")) {
                        Double dis = (Double.parseDouble(item.getRate()) * Double.parseDouble(item.getDiscountrate())) / 100.0;
                        Double disrate = Double.parseDouble(item.getRate()) - dis;
                        total = disrate * pro;
                        totalamount.setText("Total: " + String.format("%.2f", total));
                    } else {
                        total = pro * Double.parseDouble(item.getRate());
                        totalamount.setText("Total: " + String.format("%.2f", total));
                    }
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Double subamount;
                // The new quantity is written into the bound item itself, so the row text shows it
                // even though the cartlist entry is rebuilt separately below.
                item.setQuantity(dialogqty.getText().toString());
                Double quan = Double.parseDouble(dialogqty.getText().toString());
                if (item.getDiscountrate().equals("0")) {
                    subamount = Double.parseDouble(item.getRate()) * quan;
                } else {
                    // Takes the discounted unit price from the row's label text: splitting
                    // Rs.180.00 or Discount Rate: Rs.180.00 on Rs. leaves 180.00 as the second
                    // part. With quantity 3 that gives 540.0.
                    subamount = Double.parseDouble(prouctViewHolder.discountrate.getText().toString().split("Rs.")[1]) * quan;
                }
                item.setTotal(String.valueOf(subamount));
                Log.e("quan", String.valueOf(quan));
                // An exact comparison works here because the quantity comes from an integer
                // string, and 0 parses to exactly 0.0.
                if (quan == 0.0) {
                    // removeAt drops the row and restarts the activity, yet the rest of this click
                    // still runs, pruning cartlist and saving it.
                    CartAdapter.this.removeAt(position);
                    Iterator<ProductModel> iter = CartAdapter.this.cartlist.iterator();
                    while (iter.hasNext()) {
                        ProductModel prod = iter.next();
                        // Matching needs both product ID and TUOMID, so the same product in
                        // another unit stays in the cart.
                        if (prod.getProductID().equals(item.getProductID()) && prod.getTUOMID().equals(item.getTUOMID())) {
                            iter.remove();
                        }
                    }
                } else {
                    Iterator<ProductModel> iter = CartAdapter.this.cartlist.iterator();
                    while (iter.hasNext()) {
                        ProductModel prod = iter.next();
                        if (prod.getProductID().equals(item.getProductID()) && prod.getTUOMID().equals(item.getTUOMID())) {
                            iter.remove();
                        }
                    }
                    // All matching entries were removed above, so one fresh ProductModel now
                    // stands for this product and unit, placed last in cartlist.
                    CartAdapter.this.cartlist.add(new ProductModel(item.getProductID(), item.getProductName(), item.getRate(), item.getDiscountrate(), String.valueOf(subamount), dialogqty.getText().toString(), item.getTax(), item.getDiscount(), item.getImageUrl(), item.getTUOMID(), item.getWeight(), item.getUOMName(), item.getOutofstock(), item.getDescription()));
                    String juser = new Gson().toJson(CartAdapter.this.cartlist);
                    Log.e("cartist", juser);
                }
                prouctViewHolder.quantity.setText(item.getQuantity());
                prouctViewHolder.total.setText(String.format("%.2f", Double.parseDouble(item.getTotal())));
                CartAdapter.this.notifyDataSetChanged();
                Gson gson = new Gson();
                // The whole cartlist is saved as JSON after every OK, including an empty list when
                // the last item is gone.
                Const.putcart(CartAdapter.this.context, gson.toJson(CartAdapter.this.cartlist));
                if (CartAdapter.this.cartlist.size() > 0) {
                    Double gtax = 0.0;
                    Double gamount = 0.0;
                    Double ggramount = 0.0;
                    Double shipping = 0.0;
                    // Tax is a percentage of each line total. A line of 540 at tax 5 adds 27, so
                    // gamount sums totals, gtax sums taxes and ggramount ends as their sum.
                    for (ProductModel item2 : CartAdapter.this.cartlist) {
                        Double addamount = (Double.parseDouble(item2.getTotal()) * Double.parseDouble(item2.getTax())) / 100.0;
                        gtax = gtax + addamount;
                        gamount = gamount + Double.parseDouble(item2.getTotal());
                        ggramount = gamount + gtax;
                    }
                    ConfirmItem.totalamount.setText("Total Amount:     " + String.format("%.2f", gamount));
                    ConfirmItem.taxamount.setText("Tax Amount:       " + String.format("%.2f", gtax));
                    ConfirmItem.grandtotal.setText("Grand Total:       " + String.format(Locale.US, "%.2f", ggramount));
                    Log.e("gamount", ConfirmItem.grandtotal.getText().toString());
                    // Reads the grand total back from its label: splitting on the colon leaves a
                    // space-padded number such as 567.00, which parseDouble accepts because it
                    // trims whitespace. The label is formatted with Locale.US so the decimal mark
                    // is a dot for this parse.
                    Double total1 = Double.parseDouble(ConfirmItem.grandtotal.getText().toString().split(":")[1]);
                    // Pick the shipping cost of the slab the grand total falls into
                    for (int i = 0; i < CartAdapter.this.shiplist.size(); i++) {
                        // Commas are stripped so grouped amounts such as 1,000 parse as 1000.
                        Double fromamt = Double.parseDouble(CartAdapter.this.shiplist.get(i).getFrom().replaceAll(",", ""));
                        Double toamt = Double.parseDouble(CartAdapter.this.shiplist.get(i).getTo().replaceAll(",", ""));
                        Log.e("fromamt", String.valueOf(fromamt));
                        Log.e("toamt", String.valueOf(toamt));
                        // Both bounds are inclusive and later matches overwrite earlier ones. With
                        // slabs 0 to 500 and 500 to 1000, a total of 500 takes the second slab's
                        // cost; a total in no slab keeps shipping at 0.
                        if (total1 >= fromamt && total1 <= toamt) {
                            shipping = Double.parseDouble(CartAdapter.this.shiplist.get(i).getCost().replaceAll(",", ""));
                        }
                    }
                    ConfirmItem.shippingcost.setText(String.format("%.2f", shipping));
                    // Shipping is shown on its own and also added to the displayed grand total,
                    // replacing the value that was parsed above.
                    ConfirmItem.grandtotal.setText("Grand Total:       " + String.format(Locale.US, "%.2f", ggramount + shipping));
                } else {
                    // An empty cart hides the order summary and the list and shows the alert
                    // message instead.
                    ConfirmItem.orderlay.setVisibility(View.GONE);
                    ConfirmItem.confirmproductsrecycler.setVisibility(View.GONE);
                    ConfirmItem.alertmsg.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so rows removed by removeAt drop out of the count at once.
        return this.list.size();
    }

    /**
     * Removes the row from the shown list and notifies RecyclerView of the removal and of the
     * shifted positions. It then restarts the hosting activity with its own intent and finishes
     * the current one, so context must be an Activity or the cast throws ClassCastException.
     */
    public void removeAt(int position) {
        this.list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, this.list.size());
        Intent intent = ((Activity) this.context).getIntent();
        this.context.startActivity(intent);
        ((Activity) this.context).finish();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is only reused at the position
        // it was created for.
        return position;
    }

    /**
     * Holds one cart row's views; fonts are set once here on API 21 and above, bold for
     * name, totals, quantity and discount.
     */
    public class ProuctViewHolder extends RecyclerView.ViewHolder {
        Button edit;
        LinearLayout cardlay;
        TextView discountrate;
        TextView productname;
        TextView productprice;
        TextView total;
        TextView quantity;
        Typeface typeface;
        ImageView image;
        CardView itemcard;
        LinearLayout totalqtylay;

        public ProuctViewHolder(View itemView) {
            super(itemView);
            this.productname = itemView.findViewById(R.id.productname);
            this.productprice = itemView.findViewById(R.id.productprice);
            this.total = itemView.findViewById(R.id.total);
            this.quantity = itemView.findViewById(R.id.quantity);
            this.itemcard = itemView.findViewById(R.id.itemcard);
            this.discountrate = itemView.findViewById(R.id.discountrate);
            this.image = itemView.findViewById(R.id.image);
            this.edit = itemView.findViewById(R.id.edit);
            this.cardlay = itemView.findViewById(R.id.cardlay);
            this.totalqtylay = itemView.findViewById(R.id.totalqtylay);
            this.typeface = Const.gettypeface(CartAdapter.this.context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.productname.setTypeface(this.typeface, Typeface.BOLD);
                this.productprice.setTypeface(this.typeface);
                this.total.setTypeface(this.typeface, Typeface.BOLD);
                this.quantity.setTypeface(this.typeface, Typeface.BOLD);
                this.discountrate.setTypeface(this.typeface, Typeface.BOLD);
                this.edit.setTypeface(this.typeface);
            }
        }
    }
}
