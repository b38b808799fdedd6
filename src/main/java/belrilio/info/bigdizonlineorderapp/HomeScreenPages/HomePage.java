/*
 * Home screen activity: onCreate inflates the layout, binds the views, applies a typeface,
 * requests a messaging token, registers a notification channel, then loads the saved cart and
 * wires the cards to start other screens or open web pages. The cart card reads the cart from
 * Const again on each tap, so items added on other screens after onCreate are counted. An empty
 * cart shows a toast instead of opening ConfirmItem. Back press closes the whole task rather than
 * returning to an earlier screen.
 */
package belrilio.info.bigdizonlineorderapp.HomeScreenPages;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.bigdizonlineorderapp.AboutUs.About;
import belrilio.info.bigdizonlineorderapp.ConfirmItemPages.ConfirmItem;
import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.Constants.Constants;
import belrilio.info.bigdizonlineorderapp.DiscountPages.Discount;
import belrilio.info.bigdizonlineorderapp.ProductScreenPages.ProductModel;
import belrilio.info.bigdizonlineorderapp.ProductScreenPages.Products;
import belrilio.info.bigdizonlineorderapp.R;
import belrilio.info.bigdizonlineorderapp.ReportScreenPages.Myorders;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomePage extends AppCompatActivity {

    /**
     * Tappable tiles; the listeners set in onCreate depend on initviews having bound these fields
     * first.
     */
    CardView foodorder, discountamount, rateus, cart, aboutus, report, gallery;

    TextView ordernowlabel, discountproductslabel, rateuslabel, cartlabel, aboutuslabel, myorderlabel, bigdiz,gallerylabel;
    /**
     * Holds the list most recently decoded by getcartlist; it starts empty so size() works even if
     * decoding fails before anything is assigned.
     */
    List<ProductModel> cartlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        // initviews must run before setfont and before the listeners below, otherwise the view
        // fields are null and the calls on them throw NullPointerException.
        initviews();
        setfont();
        gettoken();
        notification();
        cartlist = getcartlist();
        foodorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePage.this, Products.class));
            }
        });
        discountamount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePage.this, Discount.class));
            }
        });
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePage.this, About.class));
            }
        });
        rateus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again rather than reusing the onCreate value, because the cart stored
                // through Const can change while this screen sits in the back stack.
                cartlist = getcartlist();
                if (cartlist.size() > 0) {
                    // Stores "Cart" as the current page through Const before ConfirmItem starts.
                    Const.putpage(HomePage.this, "Cart");
                    Intent i = new Intent(HomePage.this, ConfirmItem.class);
                    startActivity(i);
                } else {
                    Toast toast = Toast.makeText(HomePage.this, "Please add items...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                    // Relies on the default toast view being a ViewGroup whose first child is the
                    // message TextView; the cast fails if the toast has no such layout.
                    TextView messageTextView = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
                    messageTextView.setTextSize(14);
                    toast.show();
                }

            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the static mobile number before opening the orders screen, so a value
                // left from an earlier visit does not carry over.
                Myorders.mobilenumber="";
                startActivity(new Intent(HomePage.this, Myorders.class));
            }
        });

        bigdiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://vendor.example"));
                startActivity(i);
            }
        });

    }


    private void gettoken() {
        try {
            // The returned token is not kept here; any exception is logged under the tag "Token"
            // and otherwise ignored.
            FirebaseInstanceId.getInstance().getToken();

        } catch (Exception r) {
            Log.e("Token", r.getMessage());

        }
    }

    private void notification() {
        // Notification channels exist only from API 26; on older versions nothing is registered.
        // Creating a channel again with the same ID does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(Constants.CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            AudioAttributes att = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            // Points at the raw resource named notification in this package. Once the channel
            // exists, the app cannot change its sound or vibration settings.
            channel.setSound(Uri.parse("android.resource://" + getPackageName() + "/raw/notification"), att);
            channel.setDescription("www.vendor.example");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Alternating off/on durations in milliseconds: wait 100, vibrate 200, wait 300,
            // vibrate 400, and so on; the pattern plays once.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);

        }
    }


    private void setfont() {
        Typeface fonttype = Const.gettypeface(this);
        // On versions below Lollipop the labels keep the font set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ordernowlabel.setTypeface(fonttype, Typeface.BOLD);
            discountproductslabel.setTypeface(fonttype, Typeface.BOLD);
            rateuslabel.setTypeface(fonttype, Typeface.BOLD);
            cartlabel.setTypeface(fonttype, Typeface.BOLD);
            myorderlabel.setTypeface(fonttype, Typeface.BOLD);
            bigdiz.setTypeface(fonttype, Typeface.BOLD);
            aboutuslabel.setTypeface(fonttype, Typeface.BOLD);
        }
    }

    private void initviews() {
        foodorder = findViewById(R.id.foodorder);
        discountamount = findViewById(R.id.discountamount);
        rateus = findViewById(R.id.rateus);
        cart = findViewById(R.id.cart);
        aboutus = findViewById(R.id.aboutus);
        report = findViewById(R.id.report);
        ordernowlabel = findViewById(R.id.ordernowlabel);
        discountproductslabel = findViewById(R.id.discountproductslabel);
        rateuslabel = findViewById(R.id.rateuslabel);
        cartlabel = findViewById(R.id.cartlabel);
        aboutuslabel = findViewById(R.id.aboutuslabel);
        myorderlabel = findViewById(R.id.myorderlabel);
        bigdiz = findViewById(R.id.bigdiz);
    }

    @Override
    public void onBackPressed() {
        // Finishes this activity and every activity below it in the task with the same affinity,
        // so back leaves the app instead of revealing earlier screens.
        finishAffinity();

    }

    /**
     * Decodes the cart JSON from Const with Gson. For the Collection type, Gson builds an
     * ArrayList, which is why the result can be held as a List. If decoding throws, the catch
     * leaves cartlist at its previous value, and that value is returned.
     */
    private List<ProductModel> getcartlist() {
        Type type = null;
        try {
            String json = Const.getcart(this);
            Gson gson = new Gson();
            type = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            cartlist = gson.fromJson(json, type);
            Log.e("getlist", gson.toJson(cartlist));
            // Gson returns null for null or empty input, so a missing cart becomes an empty list
            // rather than null.
            if (cartlist == null) {
                cartlist = new ArrayList<>();
            }
        } catch (Exception r) {

        }

        return cartlist;
    }

}
