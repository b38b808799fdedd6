/*
 * Fetches a company's shipping bands, minimum order amount and pincodes with one Volley request,
 * and reports them to a ShippingView. getshippinglist shows progress, builds the request and hands
 * it to the view to queue; the response listener dismisses progress and then parses. A 200
 * response_code means Message is an object holding two arrays, parsed in separate try blocks so a
 * failure in one still delivers the other. Any other code means Message is text shown through
 * norecords. Network errors and an unreadable response_code both end in errorresponse.
 */
package belrilio.info.bigdizonlineorderapp.ConfirmItemPages;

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

public class ShippingPresenterImpl implements ShippingPresenter {

    ShippingView shippingView;
    /**
     * Reused across calls and cleared before each parse; this same instance is passed to success.
     */
    List<ShippingModel> shiplist=new ArrayList<>();
    List<PinCodeModel> pincodelist=new ArrayList<>();

    public ShippingPresenterImpl(ShippingView shView) {
        this.shippingView=shView;
    }

    @Override
    public void getshippinglist(String compid) {
        String url="https://shop-backend.example/APPUserShippingCost?CompanyID="+compid;
        Log.e("url", url);
        shippingView.showprogress();
        // A null body makes Volley send this as a GET.
        JsonObjectRequest req = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        shippingView.dismissprogress();

                        try {
                            // A missing or non-integer code throws JSONException, caught at the
                            // end, which calls errorresponse.
                            int flag = response.getInt("response_code");
                            String message = "";
                            if (flag == 200) {
                                JSONObject msgobj= response.getJSONObject("Message");

                                try {
                                    JSONArray minamount = msgobj.getJSONArray("ShippingCost_MinimumOrderAmount");
                                    shiplist.clear();
                                    // Stays "0" when no minimum row appears, so checkout has no
                                    // minimum; if several rows match, the last one's Cost wins.
                                    String minamt="0";
                                    for (int i = 0; i < minamount.length(); i++) {
                                        JSONObject jobj = minamount.getJSONObject(i);
                                        if (jobj.getString("GetvalueFor").equals("Minium Amount")) {
                                             minamt=jobj.getString("Cost");

                                        }

                                        if (jobj.getString("GetvalueFor").equals("Shipping Cost")) {
                                            String from = jobj.getString("From");
                                            String to=jobj.getString("To");
                                            String cost=jobj.getString("Cost");
                                            // Commas are removed from range bounds, so "1,000"
                                            // becomes "1000"; Cost keeps its commas, which
                                            // ConfirmItem strips when parsing.
                                            if(to.contains(","))
                                            {
                                                to=to.replace(",","");
                                            }
                                            if(from.contains(","))
                                            {
                                                from=from.replace(",","");
                                            }
                                            shiplist.add(new ShippingModel("0",from,to,cost));
                                        }
                                    }

                                    // success runs before minamount, so shipping is applied before
                                    // the minimum is stored.
                                    shippingView.success(shiplist);
                                    shippingView.minamount(minamt);

                                } catch (Exception e) {
                                    // A failure here skips both success and minamount, but the
                                    // pincode block below still runs.
                                    Log.e("e",e.getMessage());
                                }

                                try {
                                    JSONArray pin = msgobj.getJSONArray("PincodesList");
                                    pincodelist.clear();
                                    for (int i = 0; i < pin.length(); i++) {
                                        JSONObject jobj = pin.getJSONObject(i);
                                        String id = jobj.getString("id");
                                        String pinid="";
                                        // The "All" row takes its value from PincodesID and every
                                        // other row from Pincode; both end up in the model's
                                        // PincodesID.
                                        if(jobj.getString("CityName").equals("All"))
                                        {
                                           pinid=jobj.getString("PincodesID");
                                        }
                                        else
                                        {
                                            pinid=jobj.getString("Pincode");
                                        }
                                        String citynanme=jobj.getString("CityName");
                                        pincodelist.add(new PinCodeModel(id,pinid,citynanme));

                                    }

                                    shippingView.successpincode(pincodelist);

                                } catch (Exception e) {
                                    Log.e("e",e.getMessage());
                                }




                            }
                            else {
                                // On non-200 codes Message is read as a string, not an object.
                                message=response.getString("Message");
                                shippingView.norecords(message);

                            }


                        } catch (JSONException e) {
                            Log.e("exc",e.getMessage());
                            shippingView.errorresponse();

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shippingView.dismissprogress();

                shippingView.errorresponse();
            }
        });
        // 300000 ms (five-minute) timeout with Volley's default retry count and backoff
        // multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The view queues it, since it holds the Context that AppSingleton needs.
        shippingView.addrequestqueue(req, "SHIPPING_COST");
    }

}
