/*
 * Callbacks through which splash logic hands back the company settings, reports an empty or failed
 * reply, shows or hides progress, and queues a tagged Volley request.
 */
package belrilio.info.bigdizonlineorderapp.SplashScreenPages;

import com.android.volley.toolbox.JsonObjectRequest;

public interface SplashView {
    /**
     * Every setting arrives as a string, in this parameter order.
     */
    void success(String company_id, String visible, String APP_Order_Type, String time1, String time2, String Holiday,
                 String HolidayReason, String Shop, String SMS, String sendemail, String smsurl, String companyname,
                 String allow, String smtpid, String smtppassword, String smtpport, String sslenable,
                 String smtpserver, String mobile, String logo, String address);

    void alertmsg();

    void norecords(String message);

    void errorresponse();

    void showprogress();

    void dismissprogress();

    void addrequestqueue(JsonObjectRequest js, String request);
}
