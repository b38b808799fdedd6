/*
 * Callbacks that ProductPresenterImpl uses to queue requests, toggle progress, and deliver
 * categories, products, empty results or errors to the screen.
 */
package belrilio.info.bigdizonlineorderapp.ProductScreenPages;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

public interface ProductView {
    void addrequestqueue(JsonObjectRequest jsonObjectRequest, String tag);
    void success(List<CategoryModel> categorylist, List<String> categoryname);
    void successproducts(List<ProductModel> productlist);
    void showprogress();
    void dismissprogress();
    void norecords(String message);
    void errorresponse();
    void alertmsg();
}
