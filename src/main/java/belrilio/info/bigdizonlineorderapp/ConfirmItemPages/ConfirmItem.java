/*
 * Shows the saved cart, totals it, and gates checkout on a minimum order amount. onCreate reads
 * the cart JSON through Const, binds it to a CartAdapter, and sums item totals and per-item tax
 * percentages into the total labels. It then asks ShippingPresenterImpl for shipping data, which
 * comes back through the ShippingView callbacks this class implements. success picks the shipping
 * band for the grand total and adds its cost, and minamount stores the minimum that the
 * place-order button checks before opening PlaceOrder. The grand total lives only as label text,
 * and both the button and success parse it back by splitting on the colon.
 */
package belrilio.info.bigdizonlineorderapp.ConfirmItemPages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.bigdizonlineorderapp.Constants.AppSingleton;
import belrilio.info.bigdizonlineorderapp.Constants.CheckNetwork;
import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.DiscountPages.Discount;
import belrilio.info.bigdizonlineorderapp.HomeScreenPages.HomePage;
import belrilio.info.bigdizonlineorderapp.PlaceOrderPages.PlaceOrder;
import belrilio.info.bigdizonlineorderapp.ProductScreenPages.ProductModel;
import belrilio.info.bigdizonlineorderapp.ProductScreenPages.Products;
import belrilio.info.bigdizonlineorderapp.R;

import com.android.volley.toolbox.JsonObjectRequest;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class ConfirmItem extends  AppCompatActivity implements ShippingView{
    /**
     * Static, so each new instance overwrites them with its own views.
     */
    public static RecyclerView confirmproductsrecycler;
    public static TextView alertmsg,totalamount,shippingcostlabel,taxamount,grandtotal,shippingcost;
    public static Button placeorder;
    public static LinearLayout orderlay;
    String  confirmitems,companyid;
    List<ProductModel> cartlist=new ArrayList<>();
    /**
     * Handed to CartAdapter at construction and refilled in place by success, so the adapter sees
     * new bands after notifyDataSetChanged.
     */
    List<ShippingModel> shlist=new ArrayList<>();
    List<PinCodeModel> pinlist=new ArrayList<>();
    CartAdapter  cartAdapter;
    ShippingPresenterImpl shippingPresenter;
    ProgressDialog pDialog;
    CircularProgressView progressView;
    /**
     * Stays 0.0 until minamount is called, so before the shipping response arrives any grand total
     * passes the place-order check.
     */
    double minimumamount=0.0;
    Gson  gson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_item);
        // Must run first: it creates gson and finds the views that setfont and the rest of
        // onCreate use.
        initviews();
        getvalues();
        setfont();
        getSupportActionBar().setTitle("Cart");
        shippingPresenter=new ShippingPresenterImpl(this);
    try {
        confirmitems = Const.getcart(this);
        Type listType = new TypeToken<Collection<ProductModel>>() {
        }.getType();
        // Any exception from reading or parsing is swallowed below, leaving cartlist as the empty
        // list it was initialised with, so the empty-cart branch runs.
        cartlist = gson.fromJson(confirmitems, listType);
        Log.e("getlist", gson.toJson(cartlist));

        // Gson returns null rather than throwing for null or empty input; replacing it keeps
        // size() below from throwing.
        if(cartlist==null)
        {
            cartlist=new ArrayList<>();
        }
    }
    catch (Exception e){}
    cartAdapter = new CartAdapter(ConfirmItem.this, cartlist,shlist);
    confirmproductsrecycler.setAdapter(cartAdapter);

    placeorder.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String grandtotalstr=grandtotal.getText().toString();
            // The label reads like "Grand Total:       105.00"; splitting on ':' leaves the number
            // with leading spaces in split[1], which trim removes.
            String split[]=grandtotalstr.split(":");
            String actualgtotal=split[1];
            double grandtotl= Double.parseDouble(actualgtotal.trim());
            // Saved with a '.' decimal separator whatever the device locale.
            Const.putgtotal(ConfirmItem.this,String.format(Locale.US,"%.2f",grandtotl));
            Log.e("grand", String.valueOf(grandtotl));
            Log.e("mina", String.valueOf(minimumamount));
            // Reaching the minimum is enough: with a minimum of 500, a total of 500.00 proceeds.
            if(grandtotl>=minimumamount)
            {
                Intent proceedtoorders=new Intent(ConfirmItem.this,PlaceOrder.class);
                startActivity(proceedtoorders);
            }
            else
            {
                Toast toast= Toast.makeText(ConfirmItem.this, "Minimum Amount should be \u20B9"+String.valueOf(minimumamount), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL,  0, 100);
                // Takes the first child of the toast's default layout as its message TextView so
                // the text can be shrunk.
                TextView msgview = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
                msgview.setTextSize(14);
                toast.show();

            }

        }
    });
    if(cartlist.size()>0)
    {
        double tottax=0.0;
        double finaltottax=0.0;
        double  total=0.0;
        double finaltot=0.0;
        double  grandtot=0.0;
        for(ProductModel pmodel:cartlist)
        {
            // getTotal is the line amount and getTax a percentage: a line of 200 at 5 adds 10.0 to
            // tax and 200 to total, 210 before shipping.
            double count=Double.parseDouble(pmodel.getTotal());
            double percentage=Double.parseDouble(pmodel.getTax());
            tottax+=(count*percentage)/100;
            total+=Double.parseDouble(pmodel.getTotal());
            // The running sums are copied on each pass, so after the loop finaltot and finaltottax
            // hold the full sums and grandtot their sum.
            finaltottax=tottax;
            finaltot=total;

            grandtot=finaltottax+finaltot;
        }
        // Adds whatever the shipping label holds at this point; success later rewrites this label
        // and the grand total.
        String scost=shippingcost.getText().toString();
        double shippincost=Double.parseDouble(scost);
        grandtot=grandtot+shippincost;
        totalamount.setText("Total Amount: "+"   "+String.format("%.2f",finaltot));
        taxamount.setText("Tax Amount: "+"      "+String.format("%.2f",finaltottax));
        // Only the grand total uses Locale.US, because it is the one label parsed back with
        // Double.parseDouble, which needs a '.' separator.
        grandtotal.setText("Grand Total: "+"      "+String.format(Locale.US,"%.2f",grandtot));

        // Shipping data is fetched only for a non-empty cart with a connection; otherwise
        // minimumamount stays 0.0.
        if (CheckNetwork.isInternetAvailable(this)) {
            shippingPresenter.getshippinglist(companyid);
        } else {
            CheckNetwork.NoInternetAlert(this);

        }
    }
    else
    {
        // Empty cart: the totals and button are hidden and only the message shows.
        orderlay.setVisibility(View.GONE);
        confirmproductsrecycler.setVisibility(View.GONE);
        alertmsg.setVisibility(View.VISIBLE);
    }

    }

    private void getvalues() {
         companyid=Const.getcompanyid(ConfirmItem.this);
    }

    private void initviews() {
        confirmproductsrecycler=findViewById(R.id.confirmproductsrecycler);
        confirmproductsrecycler.setLayoutManager(new LinearLayoutManager(this));
        confirmproductsrecycler.setItemAnimator(new DefaultItemAnimator());
        alertmsg=findViewById(R.id.alertmsg);
        totalamount=findViewById(R.id.totalamount);
        placeorder=findViewById(R.id.placeorder);
        shippingcostlabel=findViewById(R.id.shippingcostlabel);
        orderlay=findViewById(R.id.orderlay);
        taxamount=findViewById(R.id.taxamount);
        grandtotal=findViewById(R.id.grandtotal);
        shippingcost=findViewById(R.id.shippingcost);
        progressView=findViewById(R.id.progress_view);
        gson=new Gson();
    }

    private void setfont() {
        Typeface typeface= Const.gettypeface(this);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            alertmsg.setTypeface(typeface,Typeface.BOLD);
            totalamount.setTypeface(typeface,Typeface.BOLD);
            placeorder.setTypeface(typeface,Typeface.BOLD);
            taxamount.setTypeface(typeface,Typeface.BOLD);
            grandtotal.setTypeface(typeface,Typeface.BOLD);
            shippingcost.setTypeface(typeface,Typeface.BOLD);
            shippingcostlabel.setTypeface(typeface,Typeface.BOLD);
        }
    }
    @Override
    public void onBackPressed() {
        // The return screen depends on the page tag kept in Const, which is cleared on leaving;
        // for any other tag nothing happens, since super.onBackPressed is not called.
        if (Const.getpage(ConfirmItem.this).equals("Orders")) {
            Intent p = new Intent(ConfirmItem.this, Products.class);
            startActivity(p);
            Const.clearpage(ConfirmItem.this);

        }
        else if(Const.getpage(ConfirmItem.this).equals("Discount")){

            Intent p = new Intent(ConfirmItem.this, Discount.class);
            startActivity(p);
            Const.clearpage(ConfirmItem.this);

        }
        else if (Const.getpage(ConfirmItem.this).equals("Cart"))
        {
            Intent p = new Intent(ConfirmItem.this, HomePage.class);
            startActivity(p);
            Const.clearpage(ConfirmItem.this);
        }
    }

    @Override
    public void success(List<ShippingModel> shl) {
        // Refills the list the adapter already holds instead of replacing it.
        shlist.clear();
        shlist.addAll(shl);
        String tot=grandtotal.getText().toString();
        String split[]=tot.split(":");
        Double g=Double.parseDouble(split[1]);

        // use the cost of the shipping band whose range holds the grand total
        double shamount=0.0;
        // Bounds are inclusive and every band is checked, so with overlaps the last match wins,
        // and with no match shamount stays 0. Bands 0–499 at 50 and 500–999 at 30 with g 450 give
        // 50 and a total of 500.00.
        for(int i=0;i<shlist.size();i++)
        {

            double fr=Double.parseDouble(shlist.get(i).getFrom().replaceAll(",",""));
            double to=Double.parseDouble(shlist.get(i).getTo().replaceAll(",",""));
            Log.e("fromamt", String.valueOf(fr));
            Log.e("toamt", String.valueOf(to));
        if(g>=fr&&g<=to)
        {
            shamount=Double.parseDouble(shlist.get(i).getCost().replaceAll(",",""));
        }

        }
        Double k=g+shamount;
        grandtotal.setText("Grand Total: "+"      "+String.format(Locale.US,"%.2f",k));
        shippingcost.setText(String.format("%.2f",shamount));
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    public void successpincode(List<PinCodeModel> pincodelis) {
        pinlist.clear();
        pinlist.addAll(pincodelis);
        Log.e("pinleis", new Gson().toJson(pinlist));
        // Persists the pincode list as JSON through Const.
        Const.putpincodelist(ConfirmItem.this,new Gson().toJson(pinlist));
    }

    @Override
    public void norecords(String rec) {
        Toast.makeText(ConfirmItem.this,rec,Toast.LENGTH_SHORT).show();

    }

    @Override
    public void errorresponse() {
        Toast.makeText(ConfirmItem.this,"Error in Response",Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showprogress() {
        confirmproductsrecycler.setVisibility(View.GONE);
        progressView.startAnimation();
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissprogress() {
        progressView.stopAnimation();
        progressView.setVisibility(View.GONE);
        confirmproductsrecycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void minamount(String minamount) {
        // The presenter calls this after success; the value is read only by the place-order check.
        minimumamount=Double.parseDouble(minamount);
    }

    @Override
    public void addrequestqueue(JsonObjectRequest jr, String tag) {
        // Goes into the app-wide queue under the tag the presenter chooses.
        AppSingleton.getInstance(this).addToRequestQueue(jr, tag);
    }


}
