/*
 * Product listing screen: on creation it reads the stored cart and company ID, asks the presenter
 * for home data, and renders what arrives through the ProductView callbacks. The category spinner,
 * built when categories arrive, triggers per-category product loads after its first automatic
 * selection. A search box filters the loaded products by name. The toolbar cart badge, sized from
 * the stored cart, gates both the proceed button and the cart menu item before ConfirmItem opens.
 */
package belrilio.info.bigdizonlineorderapp.ProductScreenPages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.bigdizonlineorderapp.ConfirmItemPages.ConfirmItem;
import belrilio.info.bigdizonlineorderapp.Constants.AppSingleton;
import belrilio.info.bigdizonlineorderapp.Constants.CheckNetwork;
import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.HomeScreenPages.HomePage;
import belrilio.info.bigdizonlineorderapp.R;

import com.android.volley.toolbox.JsonObjectRequest;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Products extends AppCompatActivity implements ProductView {
    Toolbar toolbar;
    Spinner categoryspin;
    ProductPresenterImpl productPresenter;
    ProductAdapter productAdapter;
    CircularProgressView progressView;
    /**
     * These mirror the presenter's parallel category lists; one spinner position indexes both.
     */
    List<CategoryModel> catlist = new ArrayList<>();
    List<String> catname = new ArrayList<>();
    /**
     * successproducts refills this list in place and norecords clears it, so the list object
     * handed to ProductAdapter in onCreate stays the same one.
     */
    List<ProductModel> prolist = new ArrayList<>();
    List<ProductModel> cartlist = new ArrayList<>();
    RecyclerView productsrecycle;
    /**
     * Holds "0" until the spinner's first onItemSelected, which fires when the adapter is
     * attached; after that it holds "1".
     */
    String status = "0";
    /**
     * Assigned in onCreateOptionsMenu. The proceed and cart handlers read its text and treat empty
     * or "0" as an empty cart.
     */
    public static TextView textCartItemCount;
    String companyid;
    ProgressDialog pDialog;
    Button proceed;
    MaterialSearchView search_view;


    private void getvalues() {
        companyid = Const.getcompanyid(Products.this);
    }

    /**
     * Parses the stored cart JSON into ProductModel objects, and a null parse becomes an empty
     * list. On an exception the field keeps its previous value, which at first is the empty list
     * from its initializer.
     */
    private List<ProductModel> getcartlist() {
        try {
            String conlist;
            conlist = Const.getcart(this);
            Gson gson = new Gson();
            Type type = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            cartlist = gson.fromJson(conlist, type);
            Log.e("getlist", gson.toJson(cartlist));
            if (cartlist == null) {
                cartlist = new ArrayList<>();
            }
        } catch (Exception e) {
        }
        return cartlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        // Views must be bound first, because gethome immediately calls showprogress, which uses
        // productsrecycle and progressView.
        initviews();
        getvalues();
        cartlist = getcartlist();
        productPresenter = new ProductPresenterImpl(this);
        // Without a connection no request is made, and the list stays empty.
        if (CheckNetwork.isInternetAvailable(this)) //returns true if internet available
        {
            productPresenter.gethome(this, companyid);
        }else {
            CheckNetwork.NoInternetAlert(this);
        }
        // The adapter is created after gethome is queued. Volley delivers responses on the main
        // thread, so no callback can reach productAdapter before onCreate returns.
        productAdapter = new ProductAdapter(Products.this, prolist);
        productsrecycle.setAdapter(productAdapter);



        proceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (textCartItemCount.getText().equals("") || textCartItemCount.getText().toString().equals("0")) {
                    Toast toast = Toast.makeText(Products.this, "Please add items...", Toast.LENGTH_SHORT);
                    // The toast sits 100 px below the vertical centre. Its first child is taken as
                    // the message TextView so its size can be set to 14 sp.
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                    ViewGroup group = (ViewGroup) toast.getView();
                    TextView messageTextView = (TextView) group.getChildAt(0);
                    messageTextView.setTextSize(14);
                    toast.show();
                }else {
                    // Stores "Orders" through Const.putpage before the confirmation screen opens.
                    Const.putpage(Products.this, "Orders");
                    startActivity(new Intent(Products.this, ConfirmItem.class));
                }
            }
        });
        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every keystroke; returning false leaves the search view's
                // default handling in place.
                searchresult(newText);
                return false;
            }
        });


    }

    private void initviews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        categoryspin = findViewById(R.id.categoryspin);
        productsrecycle = findViewById(R.id.productsrecycle);
        productsrecycle.setLayoutManager(new LinearLayoutManager(this));
        search_view = findViewById(R.id.search_view);
        search_view.setEllipsize(true);
        proceed = findViewById(R.id.proceed);
        progressView = findViewById(R.id.progress_view);
    }

    /**
     * Matches product names against prolist as a case-insensitive substring, so an empty query
     * matches every product and restores the full list. The filtered copy goes to the adapter
     * through updateList, leaving prolist intact for the next search.
     */
    private void searchresult(String newText) {
        List<ProductModel> tem = new ArrayList<ProductModel>();
        Log.e("s",newText);
        for (ProductModel vd : prolist) {
            if (vd.getProductName().toLowerCase().contains(newText.toLowerCase())) {
                tem.add(vd);
            }
        }
        Log.e("tempo",new Gson().toJson(tem));
        productAdapter.updateList(tem);
    }

    @Override
    public void addrequestqueue(JsonObjectRequest jsonObjectRequest, String tag) {
        AppSingleton.getInstance(Products.this).addToRequestQueue(jsonObjectRequest, tag);
    }

    @Override
    public void success(final List<CategoryModel> categorylist, List<String> categoryname) {
        catlist.clear();
        catlist.addAll(categorylist);
        catname.clear();
        catname.addAll(categoryname);
        Log.e("cartname",new Gson().toJson(catname));
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, catname);
        // attaching data adapter to spinner
        categoryspin.setAdapter(dataAdapter);
        categoryspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (categoryspin == null && categoryspin.getSelectedItem() == null) {
                    return;
                }
                // The position indexes catlist directly because catname, the spinner's data, was
                // filled index for index with it.
                String catid = catlist.get(position).getCategoryID();

                // the first selection is the spinner's initial one; products are already loaded by gethome
                if (!status.equals("0")) {
                    // A null or empty ID skips the fetch, so the products already shown remain.
                    if (catid != null && !catid.isEmpty()) {
                        if (CheckNetwork.isInternetAvailable(Products.this)) //returns true if internet available
                        {
                            productPresenter.getproductlist(catid,Products.this,companyid);
                        } else {
                            CheckNetwork.NoInternetAlert(Products.this);
                        }
                    }
                }
                // Set after the check, so only the first, automatic selection is skipped.
                status = "1";
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void successproducts(List<ProductModel> productlist) {
        prolist.clear();
        prolist.addAll(productlist);
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void norecords(String message) {
        Toast.makeText(Products.this,message,Toast.LENGTH_SHORT).show();
        // Clearing the list stops stale products from an earlier category showing under a category
        // with no records.
        prolist.clear();
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void errorresponse() {
        Toast.makeText(Products.this,"Error in response",Toast.LENGTH_SHORT).show();

    }
    @Override
    public void alertmsg() {
    }
    @Override
    public void showprogress() {
        // The list is hidden while loading, and dismissprogress shows it again.
        productsrecycle.setVisibility(View.GONE);
        progressView.startAnimation();
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissprogress() {
        progressView.stopAnimation();
        progressView.setVisibility(View.GONE);
        productsrecycle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back starts HomePage as a new activity; this activity is not finished here.
        startActivity(new Intent(Products.this, HomePage.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        //Cart
        final MenuItem menuItem = menu.findItem(R.id.crt);
        // The cart item uses a custom action view holding the badge. Such a view takes clicks
        // itself, so the listener below forwards them to onOptionsItemSelected.
        View actionView = MenuItemCompat.getActionView(menuItem);
        textCartItemCount = actionView.findViewById(R.id.cart_badge);
        textCartItemCount.setVisibility(View.GONE);
        // The badge stays hidden for an empty cart and otherwise shows the number of cart entries,
        // e.g. three stored entries show "3", whatever their quantities.
        if (cartlist.size()>0) {
            textCartItemCount.setVisibility(View.VISIBLE);
            textCartItemCount.setText(String.valueOf(cartlist.size()));
        }
        //End of cart
        search_view.setMenuItem(item);
        actionView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Applies the same empty-cart check as the proceed button before ConfirmItem opens.
        if (item.getItemId() == R.id.crt) {
            if (textCartItemCount.getText().equals("") || textCartItemCount.getText().toString().equals("0")) {
                Toast toast = Toast.makeText(Products.this, "Please add items...", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                ViewGroup group = (ViewGroup) toast.getView();
                TextView messageTextView = (TextView) group.getChildAt(0);
                messageTextView.setTextSize(14);
                toast.show();
            } else {
                Const.putpage(Products.this, "Orders");
                startActivity(new Intent(Products.this, ConfirmItem.class));
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
