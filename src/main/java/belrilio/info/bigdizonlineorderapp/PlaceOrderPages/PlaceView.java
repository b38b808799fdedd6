/*
 * Callbacks the order screen implements so PlacePresenterImpl can show progress, report outcomes,
 * deliver customer details and queue its Volley requests.
 */
package belrilio.info.bigdizonlineorderapp.PlaceOrderPages;

import com.android.volley.toolbox.JsonObjectRequest;

public interface PlaceView {
    void dismissprogress();

    void errorresponse();

    void showprogress();

    void success();

    void addrequestqueue(JsonObjectRequest jsonObjectRequest, String tag);

    void norecords(String msg);


    void alertmsg();

    void getcustomerdetails(String name, String mobile, String email, String address);
}
