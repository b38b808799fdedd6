/*
 * Fetches a customer's order history from a remote endpoint and reports it to a MyorderView. list
 * builds a GET URL from the company ID and mobile number, shows progress, and hands the Volley
 * request to the view for queuing. When the reply arrives, the listeners dismiss progress and then
 * call details followed by sucess, or fail, or error. mymdl is reused across calls and cleared on
 * each 200 response, so the view receives the same list object every time.
 */
package belrilio.info.bigdizonlineorderapp.ReportScreenPages;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyorderpresImp implements MyorderPresent {

    MyorderView myorderView;
    /**
     * Shared between lookups; emptied at the start of every 200 response before new rows are
     * added.
     */
    List<Mymodel> mymdl = new ArrayList<>();

    public MyorderpresImp(MyorderView myorderView) {
        this.myorderView = myorderView;
    }

    @Override
    public void list(String companyID, final String mobilenumber) {

        // Parameters are appended unencoded, e.g. company 7 and number 9876543210 give
        // ...?CompanyID=7&MobileNo=9876543210.
        String orderhistory = "https://orders.example/APPOrderHistory?CompanyID="+companyID+"&MobileNo="+mobilenumber;
        Log.e("URL", orderhistory);

        myorderView.showprogress();

        // With a null body this constructor sends a GET, and Volley delivers both listeners on the
        // main thread, so they may update the view directly.
        JsonObjectRequest orderrequest = new JsonObjectRequest(orderhistory, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                myorderView.dismissprogress();
                try {
                    int responsecode = response.getInt("response_code");
                    // Any other response_code is treated as a refusal, and the body's Message is
                    // shown to the user as text.
                    if (responsecode == 200) {
                        JSONArray jsonArray = response.getJSONArray("Message");
                        // Drop the orders of an earlier lookup
                        mymdl.clear();

                        // Rows may repeat an OrderNO; the view collapses those into one order
                        // number each.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            // A missing key throws JSONException, which skips details and sucess,
                            // so mymdl may be left partly filled but is not passed on.
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            String Orderdate = jsonObject.getString("OrderDate");
                            String Orderid = jsonObject.getString("OrderID");
                            String orderno = jsonObject.getString("OrderNO");
                            String productid = jsonObject.getString("productid");
                            String orderproduct = jsonObject.getString("ProductName");
                            String uom = jsonObject.getString("UOM");
                            String price = jsonObject.getString("Rate");
                            String qty = jsonObject.getString("qty");
                            String subtotal = jsonObject.getString("subtotal");
                            String totalTaxamount = jsonObject.getString("TotalTaxAmount");
                            String shipping = jsonObject.getString("Shippingcost");
                            String grandtotal = jsonObject.getString("GrandTotal");
                            String allowcancel = jsonObject.getString("AllowCancel");
                            String Product = jsonObject.getString("ProductDetails");

                            Mymodel mymdllist = new Mymodel(Orderdate, Orderid, orderno, productid, orderproduct, uom, price, qty, subtotal,
                                    totalTaxamount, shipping, grandtotal, allowcancel, Product);
                            mymdl.add(mymdllist);
                        }
                        myorderView.details(mymdl);
                        // Runs only after details on a 200 reply, so the number is saved only when
                        // the lookup succeeded.
                        myorderView.sucess(mobilenumber);
                    } else {
                        myorderView.fail(response.getString("Message"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed bodies are reported to the user the same way as network failures.
                    myorderView.error();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myorderView.dismissprogress();
                myorderView.error();
            }
        });
        // 300000 ms gives each attempt a five-minute timeout, with Volley's default retry count
        // and backoff.
        orderrequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Nothing is sent here; the request runs only once the view adds it to its queue.
        myorderView.appsingleton(orderrequest, "Order Request");

    }
}
