/*
 * Fetches either the home screen's categories and products or one category's products from the
 * backend with Volley, and hands the results to a ProductView. Each request shows progress, is
 * queued through the view, and on reply hides progress before parsing. Parsed products rebuild the
 * shared productlist. Quantities and totals are then copied onto them from the cart JSON returned
 * by Const.getcart, so the screen reflects items already added. Categories and products reach the
 * view through separate callbacks, success and successproducts.
 */
package belrilio.info.bigdizonlineorderapp.ProductScreenPages;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import belrilio.info.bigdizonlineorderapp.Constants.Const;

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

public class ProductPresenterImpl implements ProductPresenter {
    /**
     * These are parallel lists: index i of categoryname holds the name of the CategoryModel at
     * index i of categorylist, because both are cleared together and filled in the same loop. The
     * view relies on this to map a spinner position back to a category ID.
     */
    List<CategoryModel> categorylist = new ArrayList<>();
    List<String> categoryname = new ArrayList<>();
    /**
     * Both requests reuse this list, and each successful reply clears it before refilling, so it
     * holds only the latest response's products.
     */
    List<ProductModel> productlist = new ArrayList<>();
    /**
     * Holds the last cart read from storage; if parsing throws, it keeps whatever the previous
     * read left.
     */
    List<ProductModel> cartlist = new ArrayList<>();
    String conlist;
    ProductView productView;

    public ProductPresenterImpl(ProductView productView) {
        this.productView = productView;
    }


    @Override
    public void gethome(Context context, String companyid) {
        // The company ID is URI-encoded so characters such as & or spaces cannot break the query
        // string.
        String url = "http://shop-backend.example/APPUserHome?CompanyID=" + Uri.encode(companyid);
        Log.e("url", url);
        // Progress is shown before queuing, and both the response and error listeners dismiss it
        // first.
        productView.showprogress();
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Progress is dismissed before parsing, so the spinner is hidden even when
                        // parsing fails and the catch reports an error.
                        productView.dismissprogress();
                        try {
                            // Any code other than 200 is treated as no data, and Message is then
                            // read as text. A missing response_code throws JSONException and ends
                            // in errorresponse.
                            if (response.getInt("response_code") == 200) {
                                JSONObject object = response.getJSONObject("Message");
                                JSONArray jsonArray = object.getJSONArray("Category");
                                categorylist.clear();
                                categoryname.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object1 = jsonArray.getJSONObject(i);
                                    String groupid = object1.getString("GroupID");
                                    String groupname = object1.getString("GroupName");
                                    categorylist.add(new CategoryModel(groupid, groupname));
                                    categoryname.add(groupname);
                                }
                                Log.e("cartasname", new Gson().toJson(categoryname));
                                // Categories are delivered before products are parsed. If the
                                // Products array is missing, the view already has its categories
                                // and then also receives errorresponse.
                                productView.success(categorylist, categoryname);
                                JSONArray productsarray = object.getJSONArray("Products");
                                productlist.clear();
                                for (int i = 0; i < productsarray.length(); i++) {
                                    JSONObject object1 = productsarray.getJSONObject(i);
                                    String productid = object1.getString("ProductID");
                                    String productname = object1.getString("ProductName");
                                    String rate = object1.getString("Rate");
                                    String discper = object1.getString("Discountpercentage");
                                    String taxper = object1.getString("TaxPercentage");
                                    String imageurl = object1.getString("ImageURL");
                                    String tuomid = object1.getString("TUOMID");
                                    String weight = object1.getString("Weight");
                                    String uomname = object1.getString("UOMName");
                                    String outofstock = object1.getString("outofstock");
                                    String pdesc = object1.getString("Description");
                                    // Every field is read with getString, so one missing key
                                    // aborts the whole reply through JSONException. The literals
                                    // "0", "0" and "N" fill constructor slots that are not taken
                                    // from the response.
                                    productlist.add(new ProductModel(productid, productname, rate, discper, "0", "0", taxper, "N", imageurl, tuomid, weight, uomname, outofstock, pdesc));
                                }
                                Log.e("cartasname", new Gson().toJson(categoryname));
                                Gson gson = new Gson();
                                try {
                                    // The cart is read from storage on every reply, so items added
                                    // since the last request are reflected. A null result from
                                    // Gson becomes an empty list, and a parse exception is ignored
                                    // so products still load without cart data.
                                    conlist = Const.getcart(context);
                                    Type type = new TypeToken<Collection<ProductModel>>() {
                                    }.getType();
                                    cartlist = gson.fromJson(conlist, type);
                                    Log.e("getlist", gson.toJson(cartlist));
                                    if (cartlist == null) {
                                        cartlist = new ArrayList<>();
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    // Matching uses both ProductID and TUOMID, so the same product
                                    // in another unit stays unmatched, and if several cart entries
                                    // match, the last one wins. The cost is products × cart
                                    // entries, e.g. 50 × 10 = 500 comparisons.
                                    for (ProductModel model : productlist) {
                                        for (ProductModel model2 : cartlist) {
                                            if (model.getProductID().equals(model2.getProductID()) && model.getTUOMID().equals(model2.getTUOMID())) {
                                                model.setQuantity(model2.getQuantity());
                                                model.setTotal(model2.getTotal());
                                                Log.e("poro", model.getProductID() + " " + model.getQuantity());
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // A null ID in either list would throw during matching; the
                                    // catch logs it and the products are still delivered, possibly
                                    // with only some quantities merged.
                                    Log.e("sd", e.getMessage());
                                }
                                productView.successproducts(productlist);
                            } else {
                                // The server's Message text goes to norecords, which shows it and
                                // clears the view's product list.
                                productView.norecords(response.getString("Message"));
                            }
                        } catch (JSONException e) {
                            Log.e("exc", e.getMessage());
                            productView.errorresponse();
                        }

                    }


                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures, and timeouts after the retries run out, end here:
                        // progress is hidden and a generic error is shown.
                        productView.dismissprogress();
                        productView.errorresponse();
                    }


                }) ;

        // Sets an initial timeout of 300000 ms (five minutes) per attempt, with Volley's default
        // retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The view owns the request queue; the tag travels with the request.
        productView.addrequestqueue(jsonObjectRequest, "HOME");
    }

    /**
     * Loads the products for one category. Categories are left untouched, and only successproducts
     * is called on success.
     */
    @Override
    public void getproductlist(String catid, Context context, String companyid) {
        // Both IDs are encoded for the same reason as in gethome.
        String url = "http://shop-backend.example/APPUserProductList?CategoryID=" + Uri.encode(catid) + "&CompanyID=" + Uri.encode(companyid);
        Log.e("url", url);
        productView.showprogress();
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        productView.dismissprogress();
                        try {
                            if (response.getInt("response_code") == 200) {
                                // Unlike gethome, the product array sits directly under Message,
                                // not inside an object with Category and Products keys.
                                JSONArray productsarray = response.getJSONArray("Message");
                                productlist.clear();
                                for (int i = 0; i < productsarray.length(); i++) {
                                    JSONObject object1 = productsarray.getJSONObject(i);
                                    String productid = object1.getString("ProductID");
                                    String productname = object1.getString("ProductName");
                                    String rate = object1.getString("Rate");
                                    String discper = object1.getString("Discountpercentage");
                                    String taxper = object1.getString("TaxPercentage");
                                    String imageurl = object1.getString("ImageURL");
                                    String tuomid = object1.getString("TUOMID");
                                    String weight = object1.getString("Weight");
                                    String uomname = object1.getString("UOMName");
                                    String outofstock = object1.getString("outofstock");
                                    String pdesc = object1.getString("Description");
                                    productlist.add(new ProductModel(productid, productname, rate, discper, "0", "0", taxper, "N", imageurl, tuomid, weight, uomname, outofstock, pdesc));
                                }
                                Log.e("cartasname", new Gson().toJson(categoryname));
                                Gson gson = new Gson();
                                try {
                                    // This is the same cart merge as in gethome, rerun so
                                    // quantities survive switching categories.
                                    conlist = Const.getcart(context);
                                    Type type = new TypeToken<Collection<ProductModel>>() {
                                    }.getType();
                                    cartlist = gson.fromJson(conlist, type);
                                    Log.e("getlist", gson.toJson(cartlist));
                                    if (cartlist == null) {
                                        cartlist = new ArrayList<>();
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    for (ProductModel model : productlist) {
                                        for (ProductModel model2 : cartlist) {
                                            if (model.getProductID().equals(model2.getProductID()) && model.getTUOMID().equals(model2.getTUOMID())) {
                                                model.setQuantity(model2.getQuantity());
                                                model.setTotal(model2.getTotal());
                                                Log.e("poro", model.getProductID() + " " + model.getQuantity());
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("sd", e.getMessage());
                                }
                                productView.successproducts(productlist);
                            } else {
                                productView.norecords(response.getString("Message"));
                            }
                        } catch (JSONException e) {
                            Log.e("exc", e.getMessage());
                            productView.errorresponse();
                        }

                    }


                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        productView.dismissprogress();
                        productView.errorresponse();
                    }


                }) ;

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued with the same "HOME" tag that gethome uses.
        productView.addrequestqueue(jsonObjectRequest, "HOME");
    }
}
