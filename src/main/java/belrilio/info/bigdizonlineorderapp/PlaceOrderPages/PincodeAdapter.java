/*
 * Flat list adapter: each row shows one PinCodeModel's city name and its getPincodesID value, in
 * list order. Unlike PcodeAdapter, it does no grouping by city.
 */
package belrilio.info.bigdizonlineorderapp.PlaceOrderPages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrilio.info.bigdizonlineorderapp.ConfirmItemPages.PinCodeModel;
import belrilio.info.bigdizonlineorderapp.R;

import java.util.ArrayList;
import java.util.List;

public class PincodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<PinCodeModel> pincodelist = new ArrayList<>();

    /**
     * Keeps the caller's list reference; changes to that list appear only after the caller
     * notifies the adapter.
     */
    public PincodeAdapter(Context context, List<PinCodeModel> pincodelist) {
        this.context = context;
        this.pincodelist = pincodelist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pincodeitemslay, parent, false);
        return new PincodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PincodeViewHolder pincodeViewHolder = (PincodeViewHolder) holder;
        PinCodeModel pinCode = pincodelist.get(position);
        pincodeViewHolder.citylabel.setText(pinCode.getCityName());
        pincodeViewHolder.pincode.setText(pinCode.getPincodesID());

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; a null list would throw here.
        return pincodelist.size();
    }


    public class PincodeViewHolder extends RecyclerView.ViewHolder {
        TextView citylabel, pincode;

        public PincodeViewHolder(View itemView) {
            super(itemView);
            citylabel = itemView.findViewById(R.id.citylabel);
            pincode = itemView.findViewById(R.id.pincode);
        }
    }
}
