/*
 * Shows the order history for a mobile number and looks it up again when the user types a full
 * ten-digit number. onCreate finds the views, prefills the field from the static mobilenumber,
 * creates the presenter, and fetches at once if that number is non-empty. The presenter's
 * callbacks toggle the progress spinner and fill mymodelList and stringlist, which OrderAdaptor
 * reads. The static mobilenumber is shared across instances and updated by sucess, so a later
 * opening starts from the last number that got a 200 reply.
 */
package belrilio.info.bigdizonlineorderapp.ReportScreenPages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import belrilio.info.bigdizonlineorderapp.Constants.AppSingleton;
import belrilio.info.bigdizonlineorderapp.Constants.CheckNetwork;
import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.HomeScreenPages.HomePage;
import belrilio.info.bigdizonlineorderapp.R;

import com.android.volley.toolbox.JsonObjectRequest;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.List;

public class Myorders extends AppCompatActivity implements MyorderView {


    EditText mobile;
    RecyclerView myorder;
    MyorderpresImp myorderpresImp;
    List<Mymodel> mymodelList = new ArrayList<>();
    List<String> stringlist = new ArrayList<>();
    OrderAdaptor orderAdaptor;
    /**
     * Static, so it outlives this activity; it must be non-null before onCreate, which logs it and
     * calls isEmpty on it.
     */
    public static String mobilenumber;
    String companyid;
    CircularProgressView progressView;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorders);
        getSupportActionBar().setTitle("Myorders");
        Log.e("MOBILENUMBER", mobilenumber);
        initview();
        // Runs after initview because it writes into the mobile field found there.
        getvalues();
        myorderpresImp = new MyorderpresImp(this);

        if (!mobilenumber.isEmpty()) {
            myorderpresImp.list(companyid, mobilenumber);
        }

        // Registered after getvalues, so prefilling the field does not start a second lookup.
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit clears the shown order numbers first, so old results disappear even
                // when the new text is not a full number.
                stringlist.clear();
                orderAdaptor.notifyDataSetChanged();

                // Only exactly ten characters start a lookup; typing an eleventh clears the list
                // without fetching.
                if (mobile.getText().toString().length() == 10) {
                    if (CheckNetwork.isInternetAvailable(Myorders.this)) {
                        myorderpresImp.list(companyid, mobile.getText().toString());
                    } else {
                        CheckNetwork.NoInternetAlert(Myorders.this);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        LinearLayoutManager layoutManager= new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        myorder.setLayoutManager(layoutManager);
        // The adapter gets both lists by reference, so changes made in details and onTextChanged
        // show up after notifyDataSetChanged.
        orderAdaptor = new OrderAdaptor(this, mymodelList, stringlist);
        myorder.setAdapter(orderAdaptor);
    }

    private void initview() {
        mobile = findViewById(R.id.mobile);
        myorder = findViewById(R.id.myorder);
        progressView=findViewById(R.id.progress_view);
    }

    @Override
    public void sucess(String mobilenumber) {
        // Keeps the number in the static field and also stores it through Const.putmobile.
        Myorders.mobilenumber=mobilenumber;
        Log.e("ASSIGN",Myorders.mobilenumber);
        Const.putmobile(this,mobilenumber);

    }

    @Override
    public void fail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void error() {
        Toast.makeText(this, "Error in response", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void details(List<Mymodel> mymodelList) {
        // Copies the rows into this activity's own list instead of keeping the presenter's list
        // object.
        this.mymodelList.clear();
        this.mymodelList.addAll(mymodelList);
        // Collects distinct order numbers in first-seen order: rows with OrderNO A, A, B yield A,
        // B, and numbers already in stringlist are not added again.
        for (int i = 0; i < this.mymodelList.size(); i++) {

            if (stringlist.contains(this.mymodelList.get(i).getOrderno())) {

            } else {

                stringlist.add(this.mymodelList.get(i).getOrderno());
            }

        }
        orderAdaptor.notifyDataSetChanged();

    }

    @Override
    public void empty() {
    }

    @Override
    public void showprogress() {
        // The list stays hidden while loading; dismissprogress shows it again on both success and
        // error.
        myorder.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        progressView.startAnimation();

    }

    @Override
    public void dismissprogress() {
        myorder.setVisibility(View.VISIBLE);
        progressView.stopAnimation();
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void appsingleton(JsonObjectRequest orderrequest, String tag) {
        // Requests go through the app-wide queue under the tag the presenter supplies.
        AppSingleton.getInstance(this).addToRequestQueue(orderrequest, tag);
    }

    public void getvalues(){
        mobile.setText(mobilenumber);
        companyid=Const.getcompanyid(this);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes this activity, HomePage is started as a new
        // activity.
        super.onBackPressed();
        Intent myintent = new Intent(this, HomePage.class);
        startActivity(myintent);
    }
}
