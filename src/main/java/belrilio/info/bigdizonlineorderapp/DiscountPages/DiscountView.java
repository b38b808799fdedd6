/*
 * Callbacks a discount screen implements for its presenter: showing and hiding progress, reporting
 * errors, empty results and loaded lists, and adding Volley requests to its queue.
 */
package belrilio.info.bigdizonlineorderapp.DiscountPages;

import belrilio.info.bigdizonlineorderapp.ProductScreenPages.CategoryModel;
import belrilio.info.bigdizonlineorderapp.ProductScreenPages.ProductModel;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

public interface DiscountView {
    void showprogress();
    void dismissprogress();
    void errorresponse();
    void norecords(String message);
    void success(List<CategoryModel> list,List<String> categoryname);
    void successproducts(List<ProductModel> list);
    void addrequestqueue(JsonObjectRequest req,String tag);
    void alertmsg();
}
