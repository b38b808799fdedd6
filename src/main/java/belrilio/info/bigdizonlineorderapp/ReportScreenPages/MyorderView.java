/*
 * Callbacks a presenter uses to drive the order screen: progress display, results, failures, and
 * queuing its Volley request through the host.
 */
package belrilio.info.bigdizonlineorderapp.ReportScreenPages;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

public interface MyorderView {

    void sucess(String mobilenumber);
    void fail(String message);

    void error();

    void details(List<Mymodel> mymodelList);

    void empty();

    void showprogress();

    void dismissprogress();

    void appsingleton(JsonObjectRequest jsonObjectRequest, String tag);
}
