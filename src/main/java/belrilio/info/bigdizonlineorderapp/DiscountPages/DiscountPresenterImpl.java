/*
 * Fetches a company's discount products over HTTP with Volley and hands the result to a
 * DiscountView. gethome shows progress, builds a GET request with the URL-encoded company id and
 * passes it to the view to queue. The response callback hides progress, parses DiscountProducts
 * into ProductModel rows with zero quantity and total, and copies quantity and total from the
 * saved cart onto matching rows before calling successproducts. A non-200 code, malformed JSON and
 * a network error each go to their own view callback.
 */
package belrilio.info.bigdizonlineorderapp.DiscountPages;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.ProductScreenPages.ProductModel;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountPresenterImpl implements DiscountPresenter {
    DiscountView discountView;
    /**
     * The same list object is cleared and refilled on each response, so the list already given to
     * successproducts changes when a later response arrives.
     */
    List<ProductModel> productlist = new ArrayList<>();
    /**
     * Replaced on each response by the cart read from Const.getcart.
     */
    List<ProductModel> cartlist = new ArrayList<>();
    public DiscountPresenterImpl(DiscountView discountView) {
        this.discountView = discountView;
    }

    @Override
    public void  gethome(final Context context, String comp) {
        // Uri.encode escapes characters such as spaces or "&" in the company id, so it stays a
        // single query value.
        String comapny = Uri.encode(comp);
        String url = "http://shop-api.example/APPUserHome?CompanyID="+comapny;
        Log.e("url",url );

        discountView.showprogress();

        // With a null body, Volley's JsonObjectRequest sends a GET.
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                discountView.dismissprogress();
                try {
                    // A missing or non-integer response_code throws JSONException and ends in the
                    // default no-records message.
                    int rescode = response.getInt("response_code");
                    if (rescode == 200) {
                        JSONObject object = response.getJSONObject("Message");
                        JSONArray jsonArray = object.getJSONArray("DiscountProducts");
                        productlist.clear();
                        // One product missing any of these keys throws JSONException, which drops
                        // the whole list and reports no records.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject product = jsonArray.getJSONObject(i);
                            String ProductID = product.getString("ProductID");
                            String ProductName = product.getString("ProductName");
                            String Rate = product.getString("Rate");
                            String DiscountPercentage = product.getString("DiscountPercentage");
                            String TaxPercentage = product.getString("TaxPercentage");
                            String ImageURL = product.getString("ImageURL");
                            String TUOMID = product.getString("TUOMID");
                            String Weight = product.getString("Weight");
                            String UOMName = product.getString("UOMName");
                            String outofstock = product.getString("outofstock");
                            String description = product.getString("Description");
                            // Quantity and total start at "0"; the cart merge below fills them for
                            // products already in the cart.
                            productlist.add(new ProductModel(ProductID,ProductName,Rate,DiscountPercentage,"0","0",TaxPercentage,"Y",ImageURL,TUOMID,Weight,UOMName,outofstock,description));
                        }

                        Gson gson = new Gson();
                        String productResult;
                        try {
                            productResult = Const.getcart(context);
                            Type listType = new TypeToken<Collection<ProductModel>>() {
                            }.getType();

                            cartlist = gson.fromJson(productResult, listType);
                            Log.e("getlist", gson.toJson(cartlist));
                            if (cartlist == null) {
                                cartlist = new ArrayList<>();
                            }
                        } catch (Exception e) {

                        }
                        // Rows match on ProductID plus TUOMID, the same key the adapter uses for
                        // cart entries; for example, a cart entry with quantity 3 for the same
                        // product and unit sets that row to 3 with its stored total.
                        try {
                            for (ProductModel p : productlist) {
                                for (ProductModel pro : cartlist) {
                                    if (p.getProductID().equals(pro.getProductID()) && p.getTUOMID().equals(pro.getTUOMID())) {
                                        p.setQuantity(pro.getQuantity());
                                        p.setTotal(pro.getTotal());
                                        Log.e("poro", p.getProductID() + " " + p.getQuantity());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("sd", e.getMessage());
                        }
                        discountView.successproducts(productlist);
                    } else {
                        // For any code other than 200, Message is read as a plain string and shown
                        // through norecords.
                        String rescodemsg = response.getString("Message");
                        discountView.norecords(rescodemsg);
                    }
                } catch (JSONException e) {
                    Log.e("exc", e.getMessage());
                    discountView.norecords("No discount products available...");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                discountView.dismissprogress();

                discountView.errorresponse();

            }
        });
        // Each attempt may wait up to 300000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Nothing is sent until the view adds the request to its queue under the tag "HOME", so
        // showprogress always runs before either callback.
        discountView.addrequestqueue(jsonObjectRequest,"HOME");
    }
}
