/*
 * Collects a customer's delivery details for the cart held by Const, checks them, and sends the
 * order to the server as a form POST from the OrderPlace background task. For cash on delivery the
 * task starts right away. For the UPI option, initpayment opens the payment app first, and
 * onActivityResult starts the task only when the app reports SUCCESS. Typing a ten-digit mobile
 * number asks PlacePresenterImpl to look up an existing customer, and the presenter writes the
 * match back through getcustomerdetails. The string fields are filled by getvalues, getpinlist and
 * the place-order click, then read by OrderPlace on its worker thread.
 */
package belrilio.info.bigdizonlineorderapp.PlaceOrderPages;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.bigdizonlineorderapp.ConfirmItemPages.PinCodeModel;
import belrilio.info.bigdizonlineorderapp.Constants.AppSingleton;
import belrilio.info.bigdizonlineorderapp.Constants.CheckNetwork;
import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.HomeScreenPages.HomePage;
import belrilio.info.bigdizonlineorderapp.ProductScreenPages.ProductModel;
import belrilio.info.bigdizonlineorderapp.R;

import com.android.volley.toolbox.JsonObjectRequest;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the PlaceView for PlacePresenterImpl, so the presenter drives the progress spinner,
 * toasts and customer autofill through the overridden callbacks below.
 */
public class PlaceOrder extends AppCompatActivity implements PlaceView {
    EditText name, mobile, email, address, pincode, comments;
    LinearLayout pincodelay, deliverydatelay;
    Button placeorder, showpincodes;
    TextView namelabel, mobilelabel, emaillabel, addresslabel, pincodelabel, deliverydatelabel, deliverydate, commentslabel, totalamount;
    /**
     * Both lists start empty and are replaced in onCreate by the Gson-parsed copies that Const
     * stores; the parse helpers fall back to empty lists so later loops never see null.
     */
    List<ProductModel> cartlist = new ArrayList<>();
    List<PinCodeModel> pinlist = new ArrayList<>();
    /**
     * pincodestr doubles as a mode flag: it holds "All" when every pincode is served, and that
     * value is never overwritten by the pincode box. deliverydatestr is kept in yyyy-MM-dd for the
     * server, while the visible label uses dd-MM-yyyy.
     */
    String companyid, sms, smsurl, emailonoder, namestr, mobilestr, emailstr, addressstr, pincodestr, trans, companyname, smptmailid, smptppassword, smtpport,
            smptssl, smtpserver, companynumber, companylogo, companyaddress, delidateshow, deliverydatestr, commentsstr, strDate, pcodelist, companyallowcancel,
            grandtotal;
    ProgressDialog pDialog;
    /**
     * The date is captured when the activity object is built, so the date picker always opens on
     * that day, not on the last date picked.
     */
    Calendar mcalendar = Calendar.getInstance();
    int mYear = mcalendar.get(Calendar.YEAR);
    int mMonth = mcalendar.get(Calendar.MONTH);
    int mDay = mcalendar.get(Calendar.DAY_OF_MONTH);
    PlacePresenterImpl placePresenter;
    CircularProgressView progressView;
    /**
     * Passed to startActivityForResult and compared in onActivityResult, so only the payment app's
     * result triggers an order.
     */
    private static final int TEZ_REQUEST_CODE = 123;
    private static final String GOOGLE_TEZ_PACKAGE_NAME = "com.google.android.apps.nbu.paisa.user";
    RadioButton cod, gpay;
    /**
     * Set to "COD" or "Gpay" just before the order is sent, and posted as the Paymode field.
     */
    String paymode;
    /**
     * check records whether the last six-digit pincode typed is in pinlist; filled marks that the
     * name, email and address boxes were autofilled from a customer lookup.
     */
    boolean check, filled;

    /**
     * Setup order matters: views must be bound before getvalues and getpinlist, because both
     * change view visibility, and the presenter must exist before the mobile watcher can fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeordernew);
        initviews();
        getvalues();

        // The same instant is formatted twice: a day-first form for the label and an ISO-style
        // form for the value posted as DeliveryDate. Both default to today until the user picks a
        // date.
        Date today = mcalendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        String todayString = formatter.format(today);
        Log.e("dt", todayString);
        deliverydate.setText(todayString);
        Date today1 = mcalendar.getTime();
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        deliverydatestr = formatter1.format(today1);

        setfont();

        // getcartlist and getpinlist assign the fields themselves and also return them, so these
        // assignments only repeat the same reference.
        cartlist = getcartlist();
        pinlist = getpinlist();

        // The presenter receives this activity as its view, so its network results come back
        // through showprogress, getcustomerdetails and the other overrides.
        placePresenter = new PlacePresenterImpl(this);

        // Watches the mobile box so a full number triggers a customer lookup, and any edit after
        // an autofill wipes the autofilled data.
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("Mob", mobile.getText().toString());
                // Once fields were autofilled for one number, the first change to the mobile box
                // clears them, so one customer's address is not kept for another number.
                if (filled) {
                    name.setText("");
                    email.setText("");
                    address.setText("");
                    filled = false;
                }
                // The lookup fires only at exactly ten characters. Typing the tenth digit triggers
                // it, and an eleventh character does not trigger it again.
                if (mobile.getText().toString().length() == 10) {
                    if (CheckNetwork.isInternetAvailable(PlaceOrder.this)) {
                        placePresenter.checkuserexist(companyid, mobile.getText().toString());
                    } else {
                        CheckNetwork.NoInternetAlert(PlaceOrder.this);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Opens a date picker seeded with the construction-time date and writes the choice into
        // both date representations.
        deliverydate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(PlaceOrder.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        String month1, date1;
                        // DatePicker months are zero-based, so one is added and single digits are
                        // zero-padded. For example, monthOfYear 2 with dayOfMonth 5 gives the
                        // label 05-03-<year> and the stored value <year>-03-05.
                        int xmonth = monthOfYear + 1;
                        if (xmonth < 10) {
                            month1 = "0" + xmonth;
                        } else {
                            month1 = String.valueOf(xmonth);
                        }
                        if (dayOfMonth < 10) {
                            date1 = "0" + dayOfMonth;
                        } else {
                            date1 = String.valueOf(dayOfMonth);
                        }
                        String inputdate = date1 + "-" + month1 + "-" + String.valueOf(year);
                        deliverydatestr = String.valueOf(year) + "-" + month1 + "-" + date1;
                        deliverydate.setText(String.valueOf(inputdate));
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
                // The minimum date is set one second before now, so today stays selectable and
                // earlier days are greyed out.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();

            }
        });

        // Re-checks the typed pincode against pinlist on every edit. check is reset first, so any
        // edit clears a previous match until a full six-digit code is found again.
        pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                check = false;
                // Only complete six-character entries are compared and can raise the warning
                // toast; shorter entries leave check false without a message.
                if (pincode.getText().toString().length() == 6) {
                    for (int i = 0; i < pinlist.size(); i++) {
                        if (pincode.getText().toString().equals(pinlist.get(i).getPincodesID())) {
                            check = true;
                        }
                    }
                    Log.e("checlk", String.valueOf(check));
                    if (!check) {
                        Toast.makeText(PlaceOrder.this, "Please check avaliable Pin Codes!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Shows the serviceable pincodes grouped by city in a full-screen dialog backed by a
        // RecyclerView.
        showpincodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(PlaceOrder.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                dialog.setContentView(R.layout.pincodelay);
                RecyclerView recyclerView = dialog.findViewById(R.id.pincoderecycler);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setLayoutManager(new LinearLayoutManager(PlaceOrder.this));

                List<String> cityname = new ArrayList<>();

                // Collects each distinct city name in first-seen order. For example, pins in
                // cities A, B, A give ["A", "B"].
                for (int i = 0; i < pinlist.size(); i++) {
                    PinCodeModel pinCodeModel = pinlist.get(i);

                    if (!cityname.contains(pinCodeModel.getCityName())) {
                        cityname.add(pinCodeModel.getCityName());

                    }
                }
                Log.e("city", new Gson().toJson(cityname));

                // Builds a flattened list in which each city gets a header entry, with id and
                // pincode "0", followed by that city's pincodes.
                List<PinCodeModel> plist = new ArrayList<>();
                for (int i = 0; i < cityname.size(); i++) {
                    PinCodeModel loclist = new PinCodeModel("0", "0", cityname.get(i));
                    plist.add(loclist);

                    for (int j = 0; j < pinlist.size(); j++) {
                        if (cityname.get(i).equals(pinlist.get(j).getCityName())) {

                            PinCodeModel childlist = new PinCodeModel(pinlist.get(j).getId(), pinlist.get(j).getPincodesID(), pinlist.get(j).getCityName());
                            plist.add(childlist);

                        }
                    }
                }
                // The adapter receives the full pinlist and the distinct city names and does the
                // grouping itself.
                PcodeAdapter pcodeAdapter = new PcodeAdapter(PlaceOrder.this, pinlist, cityname);
                recyclerView.setAdapter(pcodeAdapter);
                dialog.show();
                Log.e("pcode", new Gson().toJson(plist));
            }
        });

        // Reads the form, checks it in a fixed order (ten-digit mobile, then a payment type, then
        // name, then address), packs the cart as JSON, and then either sends the order or starts
        // the UPI payment.
        placeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                namestr = name.getText().toString();
                mobilestr = mobile.getText().toString();
                emailstr = email.getText().toString();
                addressstr = address.getText().toString();
                commentsstr = comments.getText().toString();

                // In "All" mode pincodestr keeps its sentinel value and is posted as is; otherwise
                // the typed pincode replaces it.
                if (!pincodestr.equals("All")) {
                    pincodestr = pincode.getText().toString();
                }


                // The length test runs before any other check, so a wrong-length mobile number is
                // reported even when other fields are empty.
                if (mobilestr.length() == 10) {
                    if (cod.isChecked() || gpay.isChecked()) {
                        if (namestr.isEmpty()) {
                            Toast.makeText(PlaceOrder.this, "Please enter name!", Toast.LENGTH_SHORT).show();
                        } else if (mobilestr.isEmpty()) {
                            Toast.makeText(PlaceOrder.this, "Please enter mobile number!", Toast.LENGTH_SHORT).show();
                        } else if (addressstr.isEmpty()) {
                            Toast.makeText(PlaceOrder.this, "Please enter address!", Toast.LENGTH_SHORT).show();
                        } else {
                            // Without a connection nothing happens here: no toast is shown and no
                            // order is sent.
                            if (CheckNetwork.isInternetAvailable(PlaceOrder.this)) {
                                Calendar c = Calendar.getInstance();
                                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                                strDate = df.format(c.getTime());
                                Log.d("Date", "DATE : " + strDate);

                                // Serialises each cart item as an object with ProductID,
                                // ProductName, TUOMID, Qty, Weight and UOMName. An empty cart
                                // gives "[]", and the whole array is posted as the TransTable
                                // field.
                                JSONArray dataset = new JSONArray();
                                for (int i = 0; i < cartlist.size(); i++) {

                                    JSONObject jsobj2 = new JSONObject();

                                    try {
                                        jsobj2.put("ProductID", cartlist.get(i).getProductID());
                                        jsobj2.put("ProductName", cartlist.get(i).getProductName());
                                        jsobj2.put("TUOMID", cartlist.get(i).getTUOMID());
                                        jsobj2.put("Qty", cartlist.get(i).getQuantity());
                                        jsobj2.put("Weight", cartlist.get(i).getWeight());
                                        jsobj2.put("UOMName", cartlist.get(i).getUOMName());

                                        dataset.put(jsobj2);
                                    } catch (JSONException e) {
                                    }
                                }
                                trans = dataset.toString();
                                Log.e("trans", trans);

                                // When every pincode is served, the pincode match is skipped; cash
                                // on delivery posts immediately, while the UPI option defers
                                // posting until the payment result returns.
                                if (pincodestr.equals("All")) {
                                    if (cod.isChecked()) {
                                        paymode = "COD";
                                        OrderPlace orderPlace = new OrderPlace();
                                        orderPlace.execute();
                                    } else if (gpay.isChecked()) {
                                        paymode = "Gpay";
                                        initpayment();
                                    }
                                } else {
                                    if (pincodestr.isEmpty()) {
                                        Toast.makeText(PlaceOrder.this, "Please enter pinocde!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // check reflects the last six-digit value typed into the
                                        // pincode box, as set by the pincode watcher, not a fresh
                                        // comparison of pincodestr.
                                        if (check) {
                                            if (cod.isChecked()) {
                                                paymode = "COD";
                                                OrderPlace orderPlace = new OrderPlace();
                                                orderPlace.execute();
                                            } else if (gpay.isChecked()) {
                                                paymode = "Gpay";
                                                initpayment();
                                            }

                                        } else {
                                            Toast.makeText(PlaceOrder.this, "Please check avaliable Pin Code!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                Log.e("PAYMODE", String.valueOf(paymode));

                            }
                        }
                    } else {
                        // Centres the toast slightly below the middle and shrinks its text by
                        // treating the toast view's first child as its TextView; the same styling
                        // recurs in the other toasts.
                        Toast toast = Toast.makeText(PlaceOrder.this, "Select Payment Type !", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                        ViewGroup group = (ViewGroup) toast.getView();
                        TextView messageTextView = (TextView) group.getChildAt(0);
                        messageTextView.setTextSize(14);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(PlaceOrder.this, "Check the mobile number !", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                    ViewGroup group = (ViewGroup) toast.getView();
                    TextView messageTextView = (TextView) group.getChildAt(0);
                    messageTextView.setTextSize(14);
                    toast.show();
                }
            }
        });
    }

    /**
     * Copies company, messaging, mail and order settings out of Const into fields for OrderPlace
     * to post, shows the grand total, and decides whether the delivery date row is visible.
     */
    private void getvalues() {
        companyid = Const.getcompanyid(this);
        pcodelist = Const.getpincodelist(this);
        delidateshow = Const.getshowdeliverydate(this);
        sms = Const.getsms(this);
        emailonoder = Const.getsendemailonorder(this);
        smsurl = Const.getsmsurl(this);
        companyname = Const.getcompanyname(this);
        companyallowcancel = Const.getallowcancel(this);
        smptmailid = Const.smtpemailid(this);
        smptppassword = Const.smtppass(this);
        smtpport = Const.smptport(this);
        smptssl = Const.smtpssl(this);
        smtpserver = Const.smtpserver(this);
        companynumber = Const.getcompanynumber(this);
        companylogo = Const.getcompanylogo(this);
        companyaddress = Const.getcompanyaddress(this);
        grandtotal = Const.getgtotal(this);

        // The total is shown with the rupee sign, and grandtotal is also reused as the amount in
        // the UPI payment link.
        totalamount.setText("Grand Total:" + "\u20B9" + " " + Const.getgtotal(this));

        // The row is hidden only on an exact match of this text. Hiding it does not change the
        // posted DeliveryDate, which still defaults to today.
        if (delidateshow.equals("Dont Show Delivery Date")) {
            deliverydatelay.setVisibility(View.GONE);
        } else {
            deliverydatelay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the stored cart JSON into ProductModel objects. A null parse result becomes an empty
     * list, and a parse exception is swallowed, so the previous list is returned.
     */
    private List<ProductModel> getcartlist() {


        try {
            Gson gson = new Gson();
            String json = Const.getcart(PlaceOrder.this);

            cartlist = gson.fromJson(json, new TypeToken<Collection<ProductModel>>() {
            }.getType());
            Log.e("getlist", gson.toJson(cartlist));
            if (cartlist != null) {
            } else {
                cartlist = new ArrayList<>();
            }
        } catch (Exception e) {
        }

        return cartlist;
    }

    /**
     * Parses the stored pincode JSON like getcartlist does, then uses the first entry to choose
     * between "All" mode and per-pincode mode.
     */
    private List<PinCodeModel> getpinlist() {
        try {
            Gson gson = new Gson();
            String json = Const.getpincodelist(PlaceOrder.this);
            Log.e("confirmtie", json);

            pinlist = gson.fromJson(json, new TypeToken<Collection<PinCodeModel>>() {
            }.getType());
            Log.e("getlist", gson.toJson(pinlist));
            if (pinlist != null) {
            } else {
                pinlist = new ArrayList<>();
            }
        } catch (Exception e) {
        }

        try {
            // If the first entry's city is "All", the pincode box and list button are hidden and
            // pincodestr gets the sentinel. An empty list throws here and falls into the catch,
            // which selects per-pincode mode with an empty pincode.
            if (pinlist.get(0).getCityName().equals("All")) {
                showpincodes.setVisibility(View.GONE);
                pincodelay.setVisibility(View.GONE);
                pincodestr = "All";
            } else {
                showpincodes.setVisibility(View.VISIBLE);
                pincodelay.setVisibility(View.VISIBLE);
                pincodestr = "";
            }

        } catch (Exception e) {
            pincodestr = "";
        }

        return pinlist;
    }

    /**
     * Binds every view field and must run before any method that touches views.
     */
    private void initviews() {
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        address = findViewById(R.id.address);
        pincode = findViewById(R.id.pincode);
        placeorder = findViewById(R.id.placeorder);
        namelabel = findViewById(R.id.namelabel);
        mobilelabel = findViewById(R.id.mobilelabel);
        emaillabel = findViewById(R.id.emaillabel);
        addresslabel = findViewById(R.id.addresslabel);
        pincodelabel = findViewById(R.id.pincodelabel);
        deliverydatelabel = findViewById(R.id.deliverydatelabel);
        deliverydate = findViewById(R.id.deliverydate);
        commentslabel = findViewById(R.id.commentslabel);
        comments = findViewById(R.id.comments);
        pincodelay = findViewById(R.id.pincodelay);
        deliverydatelay = findViewById(R.id.deliverydatelay);
        showpincodes = findViewById(R.id.showpincodes);
        cod = findViewById(R.id.cod);
        gpay = findViewById(R.id.gpay);
        totalamount = findViewById(R.id.totalamount);
        progressView = findViewById(R.id.progress_view);

    }

    /**
     * The shared typeface is applied only on API 21 and above. On older devices the layout's
     * default fonts stay in place, and the comments box is never restyled.
     */
    private void setfont() {
        Typeface font = Const.gettypeface(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            name.setTypeface(font);
            mobile.setTypeface(font);
            email.setTypeface(font);
            address.setTypeface(font);
            placeorder.setTypeface(font, Typeface.BOLD);
            pincodelabel.setTypeface(font);
            pincode.setTypeface(font);
            namelabel.setTypeface(font);
            mobilelabel.setTypeface(font);
            emaillabel.setTypeface(font);
            addresslabel.setTypeface(font);
            deliverydatelabel.setTypeface(font);
            deliverydate.setTypeface(font);
        }

    }


    /**
     * Presenter callback that shows the circular progress view while a request is running.
     */
    @Override
    public void showprogress() {
        progressView.startAnimation();
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Presenter callback for a placed order: it clears the stored cart and then opens the home
     * page, so the home page sees an empty cart.
     */
    @Override
    public void success() {

        Toast toast = Toast.makeText(PlaceOrder.this, "Order placed succesfully!", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
        ViewGroup group = (ViewGroup) toast.getView();
        TextView messageTextView = (TextView) group.getChildAt(0);
        messageTextView.setTextSize(14);
        toast.show();
        Const.clearcart(this);
        startActivity(new Intent(PlaceOrder.this, HomePage.class));
    }

    @Override
    public void alertmsg() {

    }

    /**
     * Shows the presenter's message text in the same centred toast style.
     */
    @Override
    public void norecords(String msg) {
        Toast toast = Toast.makeText(PlaceOrder.this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
        ViewGroup group = (ViewGroup) toast.getView();
        TextView messageTextView = (TextView) group.getChildAt(0);
        messageTextView.setTextSize(14);
        toast.show();
    }

    @Override
    public void dismissprogress() {
        progressView.stopAnimation();
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void errorresponse() {
        Toast toast = Toast.makeText(PlaceOrder.this, "Error in response", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
        ViewGroup group = (ViewGroup) toast.getView();
        TextView messageTextView = (TextView) group.getChildAt(0);
        messageTextView.setTextSize(14);
        toast.show();
    }

    /**
     * Lets the presenter send its Volley requests through the app-wide queue kept by AppSingleton,
     * tagged so they can be grouped.
     */
    @Override
    public void addrequestqueue(JsonObjectRequest jsonObjectRequest, String tag) {
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, tag);
    }

    /**
     * Fills the form from a customer lookup. An empty value leaves its field as the user typed it,
     * and filled is set even if every value is empty, so the next mobile edit still clears the
     * three fields.
     */
    @Override
    public void getcustomerdetails(String cname, String cnumber, String cemail, String caddress) {
        filled = true;
        if (!cname.isEmpty()) {
            name.setText(cname);
        }

        if (!cemail.isEmpty()) {
            email.setText(cemail);
        }

        if (!caddress.isEmpty()) {
            address.setText(caddress);
        }
    }


    /**
     * Sends the order as a URL-encoded form POST off the main thread. A non-null result means the
     * server answered HTTP 200, and onPostExecute then checks the body text.
     */
    public class OrderPlace extends AsyncTask<String, String, String> {
        Boolean isSuccess;
        String urlResponse;
        String msg;
        int responseCode = 500;

        ProgressDialog progress;

        /**
         * Runs on the UI thread before the request starts, so the progress view can be shown here.
         */
        @Override
        protected void onPreExecute() {
            showprogress();
        }

        /**
         * The result is the response body only when the server returns HTTP 200. Any other status
         * leaves urlResponse null, and any exception is caught and also yields null.
         */
        @Override
        protected String doInBackground(String... params) {
            try {

                String link = "https://shopserver.example/APPUserPlaceOrder";
                Log.e("Orderkot", link);

                // Each value goes through Uri.encode, so spaces, ampersands and non-ASCII
                // characters in customer text cannot break the key=value pairs. OrderedBy is
                // always the fixed value Customer.
                String data = "CompanyID=" + Uri.encode(companyid) +
                        "&OrderedName=" + Uri.encode(namestr) +
                        "&OrderedMobile=" + Uri.encode(mobilestr) +
                        "&Email=" + Uri.encode(emailstr) +
                        "&Address=" + Uri.encode(addressstr) +
                        "&Pincode=" + Uri.encode(pincodestr) +
                        "&DeliveryDate=" + Uri.encode(deliverydatestr) +
                        "&TransTable=" + Uri.encode(trans) +
                        "&OrderedBy=Customer" +
                        "&Comments=" + Uri.encode(commentsstr) +
                        "&SendEmailOnOrder=" + Uri.encode(emailonoder) +
                        "&SMS=" + Uri.encode(sms) +
                        "&SMS_URL=" + Uri.encode(smsurl) +
                        "&CompanyName=" + Uri.encode(companyname) +
                        "&CompanySMTPMailID=" + Uri.encode(smptmailid) +
                        "&CompanySMTPPassword=" + Uri.encode(smptppassword) +
                        "&CompanySMTPPort=" + Uri.encode(smtpport) +
                        "&SmtpEnableSsl=" + Uri.encode(smptssl) +
                        "&SmtpServer=" + Uri.encode(smtpserver) +
                        "&CompanyMobile=" + Uri.encode(companynumber) +
                        "&CompanyLogo=" + Uri.encode(companylogo) +
                        "&CompanyAddress=" + Uri.encode(companyaddress) +
                        "&Paymode=" + Uri.encode(paymode);
                // Content-Length uses the character count. Because Uri.encode turns every
                // non-ASCII character into percent escapes, the body is plain ASCII, and its
                // character count equals its UTF-8 byte count.
                int len = data.length();
                Log.e("apiUrl", link);
                URL url = new URL(link);
                Log.e("url", String.valueOf(url));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                Log.e("url", String.valueOf(connection));
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Length",
                        String.valueOf(len));

                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                Log.e("writer", String.valueOf(writer));

                writer.write(data);
                writer.flush();
                writer.close();
                responseCode = connection.getResponseCode();
                Log.e("rscoode", String.valueOf(responseCode));
                // A body is read only on HTTP 200. All lines are joined without separators, so the
                // prefix test in onPostExecute sees the body as one string.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    Log.e("reader", String.valueOf(reader));

                    StringBuilder response = new StringBuilder();
                    Log.e("response", String.valueOf(response));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    urlResponse = response.toString();
                    Log.e("urlResponse", urlResponse);
                    isSuccess = true;
                    msg = "Your Order Placed Successfully";
                }
            } catch (Exception ex) {
                isSuccess = false;
                msg = "Error";
            }
            return urlResponse;
        }

        /**
         * Skips all UI work if the activity is finishing. Otherwise it hides the progress view and
         * picks one of three toasts: no response, a success prefix, or any other body.
         */
        @Override
        protected void onPostExecute(String s) {
            if (isFinishing()) {
                return;
            }
            dismissprogress();
            if (s == null) {
                Toast toast = Toast.makeText(PlaceOrder.this, "Error in response", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                ViewGroup group = (ViewGroup) toast.getView();
                TextView messageTextView = (TextView) group.getChildAt(0);
                messageTextView.setTextSize(14);
                toast.show();
            } else if (s.startsWith("{ \"response_code\": 200")) {
                // a successful order comes back as JSON beginning with response code 200
                Log.e("s", s);
                Toast toast = Toast.makeText(PlaceOrder.this, "Order Placed Successfully", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                ViewGroup group = (ViewGroup) toast.getView();
                TextView messageTextView = (TextView) group.getChildAt(0);
                messageTextView.setTextSize(14);
                toast.show();
                Const.clearcart(PlaceOrder.this);
                startActivity(new Intent(PlaceOrder.this, HomePage.class));
            } else {
                Toast toast = Toast.makeText(PlaceOrder.this, "Order not placed", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                ViewGroup group = (ViewGroup) toast.getView();
                TextView messageTextView = (TextView) group.getChildAt(0);
                messageTextView.setTextSize(14);
                toast.show();
            }
        }
    }

    private void initpayment() {
        String uri = new Uri.Builder()
                .scheme("upi").authority("pay")
                .appendQueryParameter("pa", "sample.payee@okbank")
                .appendQueryParameter("pn", "Acme Retail Company")
                .appendQueryParameter("mc", "7299")
                .appendQueryParameter("tr", "1")
                .appendQueryParameter("tn", "Amount to Pay")
                .appendQueryParameter("am", grandtotal)
                .appendQueryParameter("cu", "INR")
                .appendQueryParameter("url", "https://google.com")
                .build().toString();

        Intent upi_intent = new Intent(Intent.ACTION_VIEW);
        upi_intent.setData(Uri.parse(uri));
        upi_intent.setPackage(GOOGLE_TEZ_PACKAGE_NAME);
        // Because the intent is limited to one package, starting it fails when that app is absent,
        // and the catch turns the failure into a toast instead of a crash.
        try {
            startActivityForResult(upi_intent, TEZ_REQUEST_CODE);
        } catch (Exception e) {
            Toast toast = Toast.makeText(PlaceOrder.this, "Gpay is not Installed on this device", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
            ViewGroup group = (ViewGroup) toast.getView();
            TextView messageTextView = (TextView) group.getChildAt(0);
            messageTextView.setTextSize(14);
            toast.show();
        }
    }

    /**
     * Handles the payment app's reply. A Status of FAILURE shows a toast, SUCCESS sends the order
     * with paymode already set to "Gpay", and any other status does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == TEZ_REQUEST_CODE) {
            try {
                // A null intent or a missing Status extra throws here, and the empty catch means
                // no order is sent and no message is shown.
                Log.e("result", data.getStringExtra("Status"));
                if (data.getStringExtra("Status").equals("FAILURE")) {
                    Toast toast = Toast.makeText(PlaceOrder.this, "Payment Failed", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                    ViewGroup group = (ViewGroup) toast.getView();
                    TextView messageTextView = (TextView) group.getChildAt(0);
                    messageTextView.setTextSize(14);
                    toast.show();
                } else if (data.getStringExtra("Status").equals("SUCCESS")) {
                    Log.e("Payment", "Success");
                    OrderPlace orderPlace = new OrderPlace();
                    orderPlace.execute();
                }
            } catch (Exception e) {

            }

        }
    }


}
