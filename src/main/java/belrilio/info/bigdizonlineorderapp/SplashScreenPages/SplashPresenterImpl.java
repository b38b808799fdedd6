/*
 * Fetches the store's app settings from a fixed endpoint with Volley, compares the version the
 * server reports with the one passed in, and reports back through SplashView callbacks. The view
 * supplies both the progress display and the request queue, so nothing is sent until
 * addrequestqueue enqueues the request. A matching version passes all store settings to success
 * and a mismatch calls alertmsg. A non-200 code goes to norecords, and a JSON or network failure
 * goes to errorresponse.
 */
package belrilio.info.bigdizonlineorderapp.SplashScreenPages;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashPresenterImpl implements SplashPresenter {
    /**
     * Every callback and the request queue go through this view, which the constructor sets.
     */
    SplashView splashView;

    public SplashPresenterImpl(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void checkversion(final String current_ver) {
        String url = "https://shop.example/APIGetAndriodVersion?CompanyCode=NGPQV";
        Log.e("url", url);
        // Progress shows before the request is queued, and both listeners hide it first, so it is
        // dismissed on every outcome.
        splashView.showprogress();
        // Passing a null body to this constructor makes Volley send a GET.
        JsonObjectRequest js = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                splashView.dismissprogress();
                try {
                    // getInt, getJSONArray and getString throw JSONException when a key is missing
                    // or has the wrong type, which lands in the catch below.
                    int status = jsonObject.getInt("response_code");
                    Log.e("REsponse", String.valueOf(status));
                    if (status == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Message");
                        // Defaults to empty strings so the view calls below still have values when
                        // the Message array is empty.
                        String updatevers = "";
                        String companyid = "";
                        String visible = "";
                        String allowcancel = "";
                        String APP_Order_Type = "";
                        String SMS_URL = "";
                        String SendEmailOnOrder = "";
                        String SMS = "";
                        String Shop = "";
                        String Holiday = "";
                        String time1 = "";
                        String time2 = "";
                        String HolidayReason = "";
                        String companyname = "";
                        String smtpid = "";
                        String smtppassword = "";
                        String smtpport = "";
                        String sslenable = "";
                        String smtpserver = "";
                        String mobile = "";
                        String logo = "";
                        String address = "";
                        // Each element overwrites every field, so with several entries only the
                        // last one reaches the view; with none, updatevers stays empty and the
                        // check fails for any non-empty running version.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject obj2 = jsonArray.getJSONObject(i);
                            updatevers = obj2.getString("CurrentVersion");
                            companyid = obj2.getString("CompanyID");
                            visible = obj2.getString("APP_Visible_Type");
                            APP_Order_Type = obj2.getString("APP_Order_Type");
                            time1 = obj2.getString("FromTime");
                            time2 = obj2.getString("ToTime");
                            Holiday = obj2.getString("Holiday");
                            HolidayReason = obj2.getString("HolidayReason");
                            Shop = obj2.getString("Shop");
                            SMS = obj2.getString("SMS");
                            SendEmailOnOrder = obj2.getString("SendEmailOnOrder");
                            SMS_URL = obj2.getString("SMS_URL");
                            companyname = obj2.getString("CompanyName");
                            allowcancel = obj2.getString("CompanyAllowCancel");
                            smtpid = obj2.getString("CompanySMTPMailID");
                            smtppassword = obj2.getString("CompanySMTPPassword");
                            smtpport = obj2.getString("CompanySMTPPort");
                            sslenable = obj2.getString("SmtpEnableSsl");
                            smtpserver = obj2.getString("SmtpServer");
                            mobile = obj2.getString("CompanyMobile");
                            logo = obj2.getString("CompanyLogo");
                            address = obj2.getString("CompanyAddress");
                            Log.e("updatevers", updatevers);
                        }
                        // Exact string match with no older/newer ordering, so "1.0" against
                        // "1.0.0" counts as different and prompts an update.
                        if (current_ver.equals(updatevers)) {
                            splashView.success(companyid, visible, APP_Order_Type, time1, time2, Holiday, HolidayReason, Shop, SMS, SendEmailOnOrder, SMS_URL,
                                    companyname, allowcancel, smtpid, smtppassword, smtpport, sslenable, smtpserver, mobile, logo, address);
                        }
                        // Negation of the check above, so exactly one of success or alertmsg runs
                        // per 200 response.
                        if (!current_ver.equals(updatevers)) {
                            splashView.alertmsg();
                        }
                    } else {
                        // Any other response_code passes the server's Message text to norecords.
                        splashView.norecords(jsonObject.getString("Message"));
                    }
                } catch (JSONException e) {
                    Log.e("exc", e.getMessage());
                    // Parse failures are reported the same way as network failures.
                    splashView.errorresponse();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                splashView.dismissprogress();
                splashView.errorresponse();
            }
        });
        // Gives each attempt 300000 ms (five minutes) before it times out, with Volley's default
        // retry count and backoff multiplier.
        js.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag identifies this request in the shared queue.
        splashView.addrequestqueue(js, "ANDROID_VERSION");
    }
}
