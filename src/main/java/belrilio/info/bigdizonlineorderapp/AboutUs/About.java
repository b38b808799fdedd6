/*
 * Shows the company's address and phone number, both read from Const, and turns them into actions.
 * Tapping the number opens the dialer with it filled in, and tapping the image opens a maps search
 * for a fixed address. onCreate finds every view before it sets text, listeners or fonts on them.
 * Pressing back starts HomePage after the normal back handling.
 */
package belrilio.info.bigdizonlineorderapp.AboutUs;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.HomeScreenPages.HomePage;
import belrilio.info.bigdizonlineorderapp.R;

public class About extends AppCompatActivity {
    TextView address;
    TextView addresslabel;
    TextView contact;
    TextView contactlabel;
    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setTitle("About Us");
        // Replaces this thread's StrictMode policy with one that permits all operations, so no
        // violation is reported for disk or network work done on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        this.addresslabel = findViewById(R.id.addresslabel);
        this.address = findViewById(R.id.address);
        this.contactlabel = findViewById(R.id.contactlabel);
        this.contact = findViewById(R.id.contact);
        this.img = findViewById(R.id.imageView1);
        this.contact.setText(Const.getcompanynumber(this));
        this.address.setText(Const.getcompanyaddress(this));
        this.contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // The dialer gets the text the contact view shows at tap time, so a shown number
                // 0123 becomes tel:0123. ACTION_DIAL only fills in the number and places no call.
                callIntent.setData(Uri.parse("tel:" + About.this.contact.getText().toString()));
                About.this.startActivity(callIntent);
            }
        });
        Typeface typeface = Const.gettypeface(this);
        // The typeface is applied only on API 21 and above; older devices keep the layout's
        // default font.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.addresslabel.setTypeface(typeface, Typeface.BOLD);
            this.address.setTypeface(typeface, Typeface.BOLD);
            this.contactlabel.setTypeface(typeface, Typeface.BOLD);
            this.contact.setTypeface(typeface, Typeface.BOLD);
        }
        this.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address is URL-encoded so its spaces and commas survive as the q query
                // parameter.
                String url = "http://maps.google.co.in/maps?q=" + Uri.encode("Example Company, 1 Sample Street, Sample City 000000");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                About.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity first, then HomePage is started as a new
        // activity, whatever screen lay beneath.
        startActivity(new Intent(this, HomePage.class));
    }
}
