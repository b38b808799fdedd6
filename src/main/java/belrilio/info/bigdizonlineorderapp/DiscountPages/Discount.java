/*
 * Activity that lists discounted products for the saved company id, filters them by name as the
 * user types, and shows a cart badge. onCreate reads the company id and the saved cart, then asks
 * DiscountPresenterImpl to load products when a network is available. Results come back through
 * the DiscountView callbacks: showprogress, addrequestqueue, successproducts, norecords,
 * errorresponse and dismissprogress. Moving on to ConfirmItem requires a non-empty badge and first
 * records "Discount" as the page name.
 */
package belrilio.info.bigdizonlineorderapp.DiscountPages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.bigdizonlineorderapp.ConfirmItemPages.ConfirmItem;
import belrilio.info.bigdizonlineorderapp.Constants.AppSingleton;
import belrilio.info.bigdizonlineorderapp.Constants.CheckNetwork;
import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.HomeScreenPages.HomePage;
import belrilio.info.bigdizonlineorderapp.ProductScreenPages.CategoryModel;
import belrilio.info.bigdizonlineorderapp.ProductScreenPages.ProductModel;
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

public class  Discount extends AppCompatActivity implements DiscountView
{
    Toolbar toolbar;
    RecyclerView productsrecycle;
    CircularProgressView progressView;
    /**
     * This same list object is handed to discountAdapter. successproducts replaces its contents,
     * not the reference.
     */
    List<ProductModel> prolist=new ArrayList<>();
    ProgressDialog pDialog;
    DiscountAdapter discountAdapter;
    String companyid;
    MaterialSearchView search_view;
    /**
     * Being static, these fields can be reached from outside this instance. They point at the
     * views of the most recently created Discount.
     */
    public static TextView textCartItemCount,discountmsg;
    Button proceed;
    List<ProductModel> cartlist=new ArrayList<>();
    DiscountPresenterImpl discountPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        initviews();
        // Must run before the presenter call below, because that call uses companyid.
        getvalues();
        cartlist=getcartlist();
        discountPresenter=new DiscountPresenterImpl(this);
        getSupportActionBar().setTitle("Discount Products");


        // When offline, no request is made. The adapter below is still attached, with an empty
        // list.
        if (CheckNetwork.isInternetAvailable(this))
        {
            discountPresenter.gethome(this,companyid);

        }
        else
        {
            CheckNetwork.NoInternetAlert(this);
        }
        discountAdapter=new DiscountAdapter(this,prolist);
        productsrecycle.setAdapter(discountAdapter);
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // A cart that is empty when the menu is built never gets badge text, so the text
                // stays "" and the toast is shown. A saved cart of 3 items shows "3" and the user
                // proceeds. textCartItemCount is only assigned in onCreateOptionsMenu.
                if(textCartItemCount.getText().equals("") || textCartItemCount.getText().toString().equals("0"))
                {
                    Toast.makeText(Discount.this, "Please add items...", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Stores where the user came from, so the next screen can read it back with
                    // Const.getpage.
                    Const.putpage(Discount.this,"Discount");
                    startActivity(new Intent(Discount.this,ConfirmItem.class));
                }
            }
        });


        // Filters on every keystroke. Returning false leaves the search view's default handling in
        // place.
        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {

                searchresult(newText);

                return false;
            }
        });
    }
    private void getvalues() {
        // Returns "" if company settings were never saved.
        companyid=Const.getcompanyid(this);

    }

    private void initviews()
    {
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        productsrecycle=findViewById(R.id.productsrecycle);
        productsrecycle.setLayoutManager(new LinearLayoutManager(this));
        productsrecycle.setItemAnimator(new DefaultItemAnimator());
        search_view=findViewById(R.id.search_view);
        search_view.setEllipsize(true);
        discountmsg=findViewById(R.id.discountmsg);
        proceed=findViewById(R.id.proceed);

        progressView=findViewById(R.id.progress_view);

    }
    /**
     * Turns the JSON cart string into a list. An empty string makes Gson return null, which is
     * replaced by a new empty list.
     */
    private List<ProductModel> getcartlist() {


        try
        {
            String cart=Const.getcart(this);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type so Gson can build
            // ProductModel objects.
            Type type = new TypeToken<Collection<ProductModel>>(){}.getType();
            cartlist = gson.fromJson(cart, type);
            Log.e("getlist", gson.toJson(cartlist));
            if (cartlist == null)
            {

                cartlist=new ArrayList<ProductModel>();
            }

        }
        catch (Exception ex)
        {
            // an unreadable stored cart leaves the current list in place
        }

        return cartlist;
    }
    /**
     * Matches regardless of case; an empty query matches every product.
     */
    private void searchresult(String name) {
        // Builds a new list instead of filtering prolist in place, so prolist keeps the full set
        // for the next query.
        List<ProductModel> tem = new ArrayList<ProductModel>();
        Log.e("s",name);
        for (ProductModel s : prolist) {
            //if the existing elements contains the search input
            if (s.getProductName().toLowerCase().contains(name.toLowerCase())) {
                //adding the element to filtered list
                tem.add(s);
            }
        }
        String disp=new Gson().toJson(tem);
        Log.e("tempo",disp);
        // Only the adapter's view changes. prolist still holds every product.
        discountAdapter.updateList(tem);

    }

    @Override
    public void success(List<CategoryModel> ctlst, List<String> filterlst) {

    }

    @Override
    public void successproducts(List<ProductModel> prolst)
    {
        // Clearing and refilling the shared list keeps the adapter pointing at the same object
        // before it is notified.
        prolist.clear();
        prolist.addAll(prolst);
        discountAdapter.notifyDataSetChanged();

    }

    @Override
    public void norecords(String nolst) {
        Toast.makeText(this, nolst, Toast.LENGTH_SHORT).show();
        // Hides the list and shows the empty message in its place.
        discountmsg.setVisibility(View.VISIBLE);
        productsrecycle.setVisibility(View.GONE);
    }

    @Override
    public void errorresponse() {
        Toast.makeText(this, "Error in response", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showprogress() {
        // The list is hidden while loading. dismissprogress shows it again and stops the spinner.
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
    public void addrequestqueue(JsonObjectRequest jsonObjectRequest, String tag) {
        // Tagged requests go into the app-wide queue held by AppSingleton.
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, tag);
    }

    @Override
    public void alertmsg() {

    }

    @Override
    public void onBackPressed() {
        // Starts HomePage instead of calling super, so this activity is not finished and stays on
        // the back stack.
        startActivity(new Intent(this,HomePage.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.cart, menu);


        MenuItem item = menu.findItem(R.id.action_search);

        final MenuItem menuItem = menu.findItem(R.id.crt);


        View actionView = MenuItemCompat.getActionView(menuItem);
        textCartItemCount = actionView.findViewById(R.id.cart_badge);

        // The badge is hidden by default. It shows the count only if the cart loaded in onCreate
        // had items, for example 2 saved products show "2".
        textCartItemCount.setVisibility(View.GONE);
        if(cartlist.size()>0)
        {
            textCartItemCount.setVisibility(View.VISIBLE);
            textCartItemCount.setText(String.valueOf(cartlist.size()));
        }


        {
            search_view.setMenuItem(item);
        }

        // A custom action view does not route its clicks through the menu, so taps on the badge
        // layout are forwarded here by hand.
        actionView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {

                onOptionsItemSelected(menuItem);
            }
        });


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.crt)
        {
            // The same empty-badge check as the proceed button, so both routes to ConfirmItem
            // behave alike.
            if(textCartItemCount.getText().equals("") || textCartItemCount.getText().toString().equals("0"))
            {
                Toast.makeText(this, "Please add items...", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Const.putpage(this,"Discount");
                startActivity(new Intent(Discount.this, ConfirmItem.class));
            }
        }



        // The super result is returned for every item, including the cart item handled above.
        return super.onOptionsItemSelected(item);
    }


}
