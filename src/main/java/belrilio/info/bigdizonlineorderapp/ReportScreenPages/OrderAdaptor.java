/*
 * Shows a customer's orders as one card per order number and lets the user open a bill dialog or
 * cancel an order. The constructor takes a flat list of order line items plus the order numbers to
 * display, and each bind gathers the line items whose order number matches its row. The details
 * button calls billdetails, which fetches the lines with Volley into orderdetails, refreshes the
 * nested MyorderAdaptor and shows the dialog. The cancel button confirms, then cancelorder sends
 * the request and reopens Myorders. Both requests share one lazily built progress dialog.
 */
package belrilio.info.bigdizonlineorderapp.ReportScreenPages;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.bigdizonlineorderapp.Constants.AppSingleton;
import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eminayar.panter.PanterDialog;
import com.eminayar.panter.enums.Animation;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog, its views, orderdetails and myorderAdaptor are adapter fields shared by all rows, so
 * whichever row was bound last owns them when a details click runs.
 */
public class OrderAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Views inside the order dialog, looked up again on every bind.
     */
    TextView billdetails,shippingcost,taxamount,grandtotal,close,shippingcostlabel,taxlabel,totallabel,subtotallabel,subtotal;
    MyorderAdaptor myorderAdaptor;
    RecyclerView productdetails;
    /**
     * Flat list of line items, where several entries can share one order number.
     */
    List<Mymodel> mymodel=new ArrayList<>();
    /**
     * One entry per card, and getItemCount uses its size.
     */
    List<String> orderNos=new ArrayList<>();
    /**
     * Filled by billdetails responses and shown by myorderAdaptor, which keeps this same list
     * instance.
     */
    List<Orderdetails> orderdetails=new ArrayList<>();
    Dialog dialog;
    /**
     * Created on first showprogress and then reused by both requests.
     */
    ProgressDialog pDialog;

    /**
     * Keeps the caller's list references, so later changes to them show up when rows are rebound.
     */
    public OrderAdaptor(Context context, List<Mymodel> mymodel, List<String> orderNos)
    {
        this.context=context;
        this.mymodel=mymodel;
        this.orderNos=orderNos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.myorderdetails,parent,false);
        return new OrderViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A new dialog is built per bind and replaces the shared fields, so billdetails fills the
        // views of the most recently built one.
        dialog=new Dialog(context,android.R.style.ThemeOverlay_Material_Dialog_Alert);
        dialog.setContentView(R.layout.orderlistdialog);
        billdetails=dialog.findViewById(R.id.billdetails);
        productdetails=dialog.findViewById(R.id.productdetails);
        shippingcost=dialog.findViewById(R.id.shippingcost);
        taxamount=dialog.findViewById(R.id.taxamount);
        grandtotal=dialog.findViewById(R.id.grandtotal);
        close=dialog.findViewById(R.id.close);
        shippingcostlabel=dialog.findViewById(R.id.shippingcostlabel);
        taxlabel=dialog.findViewById(R.id.taxlabel);
        totallabel=dialog.findViewById(R.id.totallabel);
        subtotallabel=dialog.findViewById(R.id.subtotallabel);
        subtotal=dialog.findViewById(R.id.subtotal);
        Typeface typeface=Const.gettypeface(context);
        // Custom bold typefaces are applied only on API 21 and newer; older devices keep the
        // layout defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            billdetails.setTypeface(typeface, Typeface.BOLD);
            shippingcost.setTypeface(typeface, Typeface.BOLD);
            taxamount.setTypeface(typeface, Typeface.BOLD);
            grandtotal.setTypeface(typeface, Typeface.BOLD);
            shippingcostlabel.setTypeface(typeface, Typeface.BOLD);
            taxlabel.setTypeface(typeface, Typeface.BOLD);
            totallabel.setTypeface(typeface, Typeface.BOLD);
            subtotallabel.setTypeface(typeface, Typeface.BOLD);
            subtotal.setTypeface(typeface, Typeface.BOLD);
        }
        final OrderViewholder orderViewholder=(OrderViewholder)holder;
        orderViewholder.companyname.setText(Const.getcompanyname(context));
        orderViewholder.orderno.setText("Order No "+orderNos.get(position));
        // Holds this row's line items for the click listeners below. For example, with items for
        // orders A, A and B and orderNos [A, B], row A collects two entries and row B one.
        final List<Mymodel> model=new ArrayList<>();
        String allowcancel=null;
        // Each matching item overwrites the card's ref number, date, total, product text and
        // allowcancel, so the last match wins.
        for (int i=0;i<mymodel.size();i++)
        {
            if (orderNos.get(position).equals(mymodel.get(i).getOrderno()))
            {
                model.add(new Mymodel(mymodel.get(i).getOrderdate(),mymodel.get(i).getOrderid(),mymodel.get(i).getOrderno(),mymodel.get(i).getProductid(),
                        mymodel.get(i).getProductname(),mymodel.get(i).getUom(),mymodel.get(i).getRate(),mymodel.get(i).getQty(),
                        mymodel.get(i).getSubtotal(),mymodel.get(i).getTotaltaxamount(),mymodel.get(i).shippingcost,mymodel.get(i).getGrandtotal(),
                        mymodel.get(i).getAllowcancel(),mymodel.get(i).getProductdetails()));
                orderViewholder.refno.setText("Ref. No "+mymodel.get(i).getOrderid());
                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                DateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Date date = null;
                try {
                    date = formatter1.parse(mymodel.get(i).getOrderdate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String orderdate=date!=null?formatter.format(date):mymodel.get(i).getOrderdate();
                orderViewholder.date.setText("Date "+orderdate);
                orderViewholder.total.setText("₹ "+mymodel.get(i).getGrandtotal());
                orderViewholder.productlist.setText(mymodel.get(i).getProductdetails());
                allowcancel=mymodel.get(i).getAllowcancel();
            }
        }

        // The cancel button is visible only when the stored setting is the string "true" and this
        // order's last matching item reports "Yes". INVISIBLE rather than GONE keeps the button's
        // space in the card.
        if (Const.getallowcancel(context).equals("true")) {
            Log.e("AllowCancel", allowcancel);
            if (allowcancel.equals("Yes"))
                orderViewholder.cancel.setVisibility(View.VISIBLE);
            else
                orderViewholder.cancel.setVisibility(View.INVISIBLE);
        }
        else
            orderViewholder.cancel.setVisibility(View.INVISIBLE);

        orderViewholder.showdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Model",new Gson().toJson(model));
                // Ends as the last collected item's order id, or stays empty if no item matched
                // the row.
                String orderid="";
                for (int i=0;i<model.size();i++) {
                    orderid = model.get(i).getOrderid();
                }
                // Clearing before the request keeps lines from an earlier order out of the dialog.
                // The request is asynchronous, so the adapter set below already exists when the
                // response calls notifyDataSetChanged.
                orderdetails.clear();
                billdetails(orderid);
                productdetails.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL,false));
                myorderAdaptor=new MyorderAdaptor(context,orderdetails);
                productdetails.setAdapter(myorderAdaptor);
                // The close listener is attached to whichever dialog the shared field holds at
                // click time.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        orderViewholder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-cancelable confirmation, so only Yes or No closes it, and only Yes sends
                // the cancel request.
                new PanterDialog(context)
                        .setHeaderBackground(R.drawable.pattern_bg_blue)
                        .setTitle("Order Cancel")
                        .setPositive("Yes", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // every entry in model belongs to the same order
                                String orderno=model.get(0).getOrderno();
                                String orderid=model.get(0).getOrderid();
                                // Company name, SMS URL, customer mobile and company mobile come
                                // from Const and are sent with the order so the server side can
                                // use them.
                                String companyname=Const.getcompanyname(context);
                                String smsurl=Const.getsmsurl(context);
                                String mobile=Const.getmobile(context);
                                String compmobileno=Const.getcompanynumber(context);
                                cancelorder(orderid,orderno,companyname,smsurl,mobile,compmobileno);
                            }
                        })
                        .setNegative("No")
                        .setMessage("Are you sure ?")
                        .setTitleSize(22)
                        .isCancelable(false)
                        .withAnimation(Animation.POP)
                        .show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderNos.size();
    }

    /**
     * Looks up the card's views once per inflated row so binds only set text, visibility and
     * listeners.
     */
    public class OrderViewholder extends RecyclerView.ViewHolder
    {
        TextView productlist,companyname,orderno,refno,date,total,showdetails;
        Button cancel;
        RecyclerView myorderlist;
        CardView myorder;
        public OrderViewholder(View itemView) {
            super(itemView);
            productlist=itemView.findViewById(R.id.productlist);
            companyname=itemView.findViewById(R.id.companyname);
            orderno=itemView.findViewById(R.id.orderno);
            refno=itemView.findViewById(R.id.refno);
            date=itemView.findViewById(R.id.date);
            // The card's grandtotal view holds the order total, separate from the dialog's
            // grandtotal field.
            total=itemView.findViewById(R.id.grandtotal);
            showdetails=itemView.findViewById(R.id.showdetails);
            cancel=itemView.findViewById(R.id.cancel);
            myorder=itemView.findViewById(R.id.myorder);
            Typeface typeface=Const.gettypeface(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                orderno.setTypeface(typeface, Typeface.BOLD);
                refno.setTypeface(typeface, Typeface.BOLD);
                date.setTypeface(typeface, Typeface.BOLD);
                total.setTypeface(typeface, Typeface.BOLD);
                productlist.setTypeface(typeface,Typeface.NORMAL);
                showdetails.setTypeface(typeface);
            }
        }
    }

    // URL-encodes a query parameter value; null is sent as "null"
    private static String encode(String value)
    {
        // URLEncoder turns spaces into "+" and reserved characters into percent escapes, for
        // example "&" becomes "%26", so a value cannot split the query string.
        String text=String.valueOf(value);
        try {
            return URLEncoder.encode(text,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java platforms, so this raw-text fallback only
            // satisfies the checked exception.
            return text;
        }
    }

    /**
     * Sends a GET, since the body is null, to the cancel endpoint with every parameter encoded. On
     * success or a server refusal it toasts the server's "Message" and starts Myorders, which
     * reloads the list. Only the toast length differs between the two cases.
     */
    public void cancelorder(String orderid,String orderno,String companyname,String smsurl,String mobileno,String compmobileno)
    {
        String url= "https://orders.example/APPCancelOrder?OrderID="+encode(orderid)+"&CompanyName="+encode(companyname)+"&MobileNo="+encode(mobileno)+"&SMSURL="+encode(smsurl)+"&OrderNo="+encode(orderno)+"&CompanyMobile="+encode(compmobileno);
        Log.e("url",url);
        // The progress dialog is non-cancelable, so every outcome below must call dismissprogress.
        showprogress();
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissprogress();
                try {
                   if (response.getInt("response_code")==200)
                   {
                       Toast.makeText(context,response.getString("Message"),Toast.LENGTH_SHORT).show();
                       context.startActivity(new Intent(context,Myorders.class));
                   }
                   else
                   {
                       Toast.makeText(context,response.getString("Message"),Toast.LENGTH_LONG).show();
                       context.startActivity(new Intent(context,Myorders.class));
                   }
                } catch (JSONException e) {
                    Log.e("exc",e.getMessage());
                    Toast.makeText(context,"Error in Response",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissprogress();
                Toast.makeText(context,"Error in Response",Toast.LENGTH_SHORT).show();
            }
        });
        // Each attempt may wait 300000 ms, five minutes, with Volley's default retry count and
        // backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag names the request in the shared queue so it can be found or cancelled apart from
        // BILL_DETAILS.
        AppSingleton.getInstance(context).addToRequestQueue(jsonObjectRequest,"CANCEL_ORDER");
    }

    /**
     * Fetches one order's lines by order id, appends each entry of the "Message" array to
     * orderdetails as an Orderdetails, then shows the dialog. The dialog appears only after a 200
     * reply, never on errors.
     */
    public void billdetails(String orderid)
    {
        String url= "https://orders.example/APPOrderDetailsByOrderID?OrderID="+encode(orderid);
        Log.e("url",url);
        showprogress();
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissprogress();
                try {
                    if (response.getInt("response_code")==200)
                    {
                        JSONArray jsonArray=response.getJSONArray("Message");
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            String productid=jsonObject.getString("productid");
                            String productname=jsonObject.getString("ProductName");
                            String uom=jsonObject.getString("UOM");
                            String qty=jsonObject.getString("qty");
                            String rate=jsonObject.getString("Rate");
                            String subtotal=jsonObject.getString("Subtotal");
                            String tax=jsonObject.getString("TotalTaxAmount");
                            String discount=jsonObject.getString("DiscountAmount");
                            String shipping=jsonObject.getString("ShippingCost");
                            String gtotal=jsonObject.getString("GrandTotal");
                            // The argument order differs from the JSON read order, placing rate
                            // before qty and tax before subtotal, to match the Orderdetails
                            // constructor.
                            orderdetails.add(new Orderdetails(productid,productname,uom,rate,qty,tax,subtotal,discount,shipping,gtotal));
                        }
                        myorderAdaptor.notifyDataSetChanged();
                        // Dialog totals come from the first line only. An empty array leaves them
                        // at whatever the layout or an earlier fill set, and the dialog still
                        // opens.
                        if (!orderdetails.isEmpty()) {
                            shippingcost.setText("₹"+orderdetails.get(0).getShipping());
                            taxamount.setText("₹"+orderdetails.get(0).getTax());
                            subtotal.setText("₹"+orderdetails.get(0).getSubtotal());
                            grandtotal.setText("₹"+orderdetails.get(0).getGtotal());
                        }
                        dialog.show();
                    }
                    else
                    {
                        // Non-200 replies read the lowercase "message" key. If it is missing, the
                        // JSONException branch shows the generic error instead.
                        Toast.makeText(context,response.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.e("exc",e.getMessage());
                    Toast.makeText(context,"Error in Response",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissprogress();
                Toast.makeText(context,"Error in Response",Toast.LENGTH_SHORT).show();
            }
        });
        // Same five-minute timeout and default retries as the cancel request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(context).addToRequestQueue(jsonObjectRequest,"BILL_DETAILS");
    }

    /**
     * Builds the dialog once and only shows it on later calls, so overlapping requests share a
     * single spinner and the first reply to finish hides it.
     */
    public void showprogress()
    {
        if(pDialog==null) {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();

    }

    /**
     * Safe to call before any showprogress and more than once, because it checks for null and for
     * whether the dialog is showing.
     */
    public void dismissprogress()
    {
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }
}
