/*
 * Groups pin codes by city: there is one row per entry in cityname, and each row holds a
 * four-column grid of the pins whose getCityName equals that city. Each bind scans the whole
 * pinlist to rebuild the row's grid list and gives the row a new GridPinAdapter.
 */
package belrilio.info.bigdizonlineorderapp.PlaceOrderPages;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrilio.info.bigdizonlineorderapp.ConfirmItemPages.PinCodeModel;
import belrilio.info.bigdizonlineorderapp.R;

import java.util.ArrayList;
import java.util.List;

public class PcodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<PinCodeModel> pinlist = new ArrayList<>();
    /**
     * Sets the row count; pinlist is only searched, so a city listed twice appears as two
     * identical rows.
     */
    List<String> cityname = new ArrayList<>();
    GridPinAdapter gridPinAdapter;
    /**
     * These two fields hold only the data of the row bound last; each bind replaces them.
     */
    List<GridPinModel> gridlist;

    public PcodeAdapter() {
    }

    public PcodeAdapter(Context context, List<PinCodeModel> pinlist, List<String> cityname) {
        this.context = context;
        this.pinlist = pinlist;
        this.cityname = cityname;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pcodelay, parent, false);
        return new PcodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PcodeViewHolder pcodeViewHolder = (PcodeViewHolder) holder;
        PinCodeModel pinCode = pinlist.get(position);
        pcodeViewHolder.citylabel.setText(cityname.get(position));
        gridlist = new ArrayList<>();
        // Linear scan over all pins for each row. For example, with 30 pins of which 12 belong to
        // the row's city, 30 comparisons give a 12-cell grid. Each match passes its getPincodesID
        // and getId to GridPinModel.
        for (int i = 0; i < pinlist.size(); i++) {
            if (cityname.get(position).equals(pinlist.get(i).getCityName())) {
                GridPinModel gridPinModel = new GridPinModel(pinlist.get(i).getPincodesID(), pinlist.get(i).getId());
                gridlist.add(gridPinModel);

            }
        }
        gridPinAdapter = new GridPinAdapter(context, gridlist);
        pcodeViewHolder.pincoderecycler.setAdapter(gridPinAdapter);

    }

    @Override
    public int getItemCount() {
        return cityname.size();
    }


    public class PcodeViewHolder extends RecyclerView.ViewHolder {
        TextView citylabel;
        RecyclerView pincoderecycler;

        public PcodeViewHolder(View itemView) {
            super(itemView);
            citylabel = itemView.findViewById(R.id.citylabel);
            pincoderecycler = itemView.findViewById(R.id.pincoderecycler);
            pincoderecycler.setItemAnimator(new DefaultItemAnimator());
            // Four spans, so the pins fill rows of four; 10 pins take 3 grid rows, with 2 cells on
            // the last.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 4);
            pincoderecycler.setLayoutManager(layoutManager);

        }
    }
}
