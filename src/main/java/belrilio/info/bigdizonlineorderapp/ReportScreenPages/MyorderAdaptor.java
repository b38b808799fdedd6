/*
 * Binds a list of Orderdetails rows to a RecyclerView, one myorderlist row per entry.
 * onCreateViewHolder inflates the row and wraps it in the inner MyproductsViewholder, which looks
 * up the text views once and applies the shared typeface. onBindViewHolder then fills those views
 * from the entry at the given position. The list reference is kept as given, so a caller that
 * changes it must notify the adapter itself.
 */
package belrilio.info.bigdizonlineorderapp.ReportScreenPages;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.R;

import java.util.ArrayList;
import java.util.List;

public class MyorderAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Orderdetails> orderdetails = new ArrayList<>();
    Context context;

    /**
     * Keeps the caller's list object; getItemCount reads its current size on every call.
     */
    public MyorderAdaptor(Context context, List<Orderdetails> orderdetails) {
        this.context = context;
        this.orderdetails = orderdetails;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.myorderlist, parent, false);
        return new MyproductsViewholder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        MyproductsViewholder myproductsViewholder = (MyproductsViewholder) holder;
        // Name and unit of measure are joined by one space, so "Rice" and "5kg" show as "Rice
        // 5kg".
        myproductsViewholder.productname.setText(orderdetails.get(position).getProductname() + " " +orderdetails.get(position).getUom());
        myproductsViewholder.quantity.setText(orderdetails.get(position).getQty());
        myproductsViewholder.price.setText("₹"+orderdetails.get(position).getRate());
    }

    @Override
    public int getItemCount() {
        return orderdetails.size();
    }

    /**
     * Inner rather than static so it can reach the adapter's context for the typeface.
     */
    public class MyproductsViewholder extends RecyclerView.ViewHolder {

        TextView productname, quantity, price, unit;

        public MyproductsViewholder(View itemView) {
            super(itemView);
            productname = itemView.findViewById(R.id.productname);
            quantity = itemView.findViewById(R.id.orderqty);
            price = itemView.findViewById(R.id.price);
            Typeface myFont = Const.gettypeface(context);
            // The custom font is set only on API 21 and above; older devices keep the layout's
            // font.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                productname.setTypeface(myFont, Typeface.NORMAL);
                quantity.setTypeface(myFont, Typeface.NORMAL);
                price.setTypeface(myFont, Typeface.NORMAL);

            }

        }
    }
}
