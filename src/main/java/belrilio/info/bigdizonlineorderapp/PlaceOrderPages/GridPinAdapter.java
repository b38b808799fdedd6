/*
 * Adapter that shows one text cell per GridPinModel, labelled with its getPincode value;
 * PcodeAdapter creates one for each city row. updateList swaps in a new list and redraws every
 * cell.
 */
package belrilio.info.bigdizonlineorderapp.PlaceOrderPages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrilio.info.bigdizonlineorderapp.R;

import java.util.ArrayList;
import java.util.List;

public class GridPinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<GridPinModel> list = new ArrayList<>();
    Context context;

    /**
     * Leaves context null and the list empty, so getItemCount returns 0 until updateList supplies
     * data.
     */
    public GridPinAdapter(){}
    public GridPinAdapter(Context context, List<GridPinModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridpincodelay, parent, false);
        return new GridPinViwHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GridPinViwHolder pinViewHolder = (GridPinViwHolder) holder;
        GridPinModel pinCode = list.get(position);
        pinViewHolder.gridpin.setText(pinCode.getPincode());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void updateList(List<GridPinModel> list) {
        // Keeps the caller's list reference, so later changes the caller makes to that list show
        // up here on the next rebind.
        this.list = list;
        // Rebinds every visible cell, because no per-item difference is worked out.
        notifyDataSetChanged();
    }


    public class GridPinViwHolder extends RecyclerView.ViewHolder {
        TextView gridpin;

        public GridPinViwHolder(View itemView) {
            super(itemView);
            gridpin = itemView.findViewById(R.id.gridpin);

        }
    }
}
