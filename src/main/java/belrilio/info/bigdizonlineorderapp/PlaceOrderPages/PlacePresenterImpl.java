/*
 * Presenter that turns order placement and customer lookup into Volley HTTP GET requests and
 * reports progress, results and errors back through a PlaceView. Each method URL-encodes its
 * arguments into a query string, shows progress, and builds a JsonObjectRequest whose listeners
 * dismiss progress before branching on the response code. It then hands the request to the view to
 * queue under a tag. The view owns the request queue, so nothing is sent until addrequestqueue
 * enqueues the request.
 */
package belrilio.info.bigdizonlineorderapp.PlaceOrderPages;

import android.net.Uri;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacePresenterImpl implements PlacePresenter {
    PlaceView placeView;

    public PlacePresenterImpl(PlaceView placeView) {
        this.placeView = placeView;
    }

    @Override
    public void placeorder(String companyid, String name, String mobile, String email, String address, String pincode, String devdate, String transtable, String orderedby, String comments, String extra, String extra2, String extra3, String extra4) {
        // Each value goes through Uri.encode, so spaces, ampersands and other reserved characters,
        // such as in an address, cannot break the query; a space becomes %20.
        String url = "https://orders.example/APPUserPlaceOrder?CompanyID="
                + Uri.encode(companyid)
                + "&OrderedName="
                + Uri.encode(name)
                + "&OrderedMobile="
                + Uri.encode(mobile)
                + "&Email="
                + Uri.encode(email)
                + "&Address="
                + Uri.encode(address)
                + "&Pincode="
                + Uri.encode(pincode)
                + "&DeliveryDate="
                + Uri.encode(devdate)
                + "&TransTable="
                + Uri.encode(transtable)
                + "&OrderedBy="
                + Uri.encode(orderedby)
                + "&Comments="
                + Uri.encode(comments);
        Log.e("url", url);
        // Progress is shown before queueing, and the success and error listeners each dismiss it
        // first, so every outcome closes it.
        placeView.showprogress();

        // Passing null as the request body makes Volley send a GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        placeView.dismissprogress();
                        try {
                            // Success is a responsecode of 200 in the JSON body, not the HTTP
                            // status; any other code passes the server's "message" to norecords. A
                            // missing key throws JSONException and ends in errorresponse.
                            int response_code = response.getInt("responsecode");
                            if (response_code == 200) {
                                placeView.success();
                            } else {
                                String message = response.getString("message");
                                placeView.norecords(message);
                            }

                        } catch (JSONException jr) {
                            Log.e("exc", jr.getMessage());
                            placeView.errorresponse();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                placeView.dismissprogress();
                placeView.errorresponse();
            }
        });
        // Each attempt may wait up to 300000 ms (five minutes) before timing out; the retry count
        // and backoff multiplier keep Volley's defaults.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag tells this request apart from the "CHECK_USER" lookup when the view queues it.
        placeView.addrequestqueue(jsonObjectRequest, "PLACE_ORDER");
    }

    @Override
    public void checkuserexist(String companyid, String mobileno) {
        String url = "https://orders.example/APPUserDetail?CompanyID="
                + Uri.encode(companyid)
                + "&MobileNo="
                + Uri.encode(mobileno);
        Log.e("url", url);
        placeView.showprogress();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        placeView.dismissprogress();
                        try {
                            // This endpoint's reply is read with the key "response_code", with an
                            // underscore, unlike "responsecode" in placeorder; each key must match
                            // its own endpoint.
                            int response_code = response.getInt("response_code");
                            if (response_code == 200) {
                                String name = "", mobileno = "", email = "", address = "";
                                JSONArray array = response.getJSONArray("Message");
                                // If "Message" holds several customers, each pass overwrites the
                                // four values, so only the last entry reaches the view; an empty
                                // array passes four empty strings.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    name = jsonObject.getString("CustomerName");
                                    mobileno = jsonObject.getString("CustomerMobile");
                                    email = jsonObject.getString("CustomerEmail");
                                    address = jsonObject.getString("CustomerAddress");

                                }
                                placeView.getcustomerdetails(name, mobileno, email, address);
                            } else {
                                String message = response.getString("message");
                                placeView.norecords(message);
                            }

                        } catch (JSONException jr) {
                            Log.e("exc", jr.getMessage());
                            placeView.errorresponse();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                placeView.dismissprogress();
                placeView.errorresponse();
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        placeView.addrequestqueue(jsonObjectRequest, "CHECK_USER");

    }
}
