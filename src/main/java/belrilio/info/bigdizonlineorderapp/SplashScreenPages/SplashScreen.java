/*
 * Splash activity that reads the installed version name on start and, when online, asks the
 * presenter to check it against the server, clearing the cart meanwhile. A matching version stores
 * the company settings. It then shows a blocking holiday or closed-shop dialog, or opens HomePage
 * after a delay. A mismatch shows an update dialog linked to the Play Store. While resumed, a
 * Timer re-runs the check every 30 seconds on the UI thread; pause, stop and the HomePage launch
 * cancel it, and errors restart the activity.
 */
package belrilio.info.bigdizonlineorderapp.SplashScreenPages;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.bigdizonlineorderapp.Constants.AppSingleton;
import belrilio.info.bigdizonlineorderapp.Constants.CheckNetwork;
import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.HomeScreenPages.HomePage;
import belrilio.info.bigdizonlineorderapp.R;

import com.android.volley.toolbox.JsonObjectRequest;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends AppCompatActivity implements SplashView {

    /**
     * Delay in milliseconds between an open-shop result and the HomePage launch.
     */
    public static int TIME_OUT = 3000;
    SplashPresenterImpl splashPresenter;
    ProgressDialog pDialog;
    String version;
    Dialog alter;
    TextView title, content;
    Button ok;
    ImageView dialogicon;
    /**
     * Empty until the first timer tick sets it to "1"; it survives pause and resume, so the
     * immediate tick of a later resume rechecks at once.
     */
    String status = "";
    /**
     * Replaced on each resume, since a cancelled Timer cannot take new tasks.
     */
    Timer autoUpdate;
    CircularProgressView progressView;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        splashPresenter = new SplashPresenterImpl(this);

        // One non-cancellable dialog serves the holiday, closed-shop and update messages; each
        // caller overwrites its texts and button listener before showing it.
        alter = new Dialog(this, android.R.style.Theme_Material_Dialog_Alert);
        alter.setContentView(R.layout.my_dialog);
        alter.setCancelable(false);

        title= alter.findViewById(R.id.title);
        content= alter.findViewById(R.id.content);
        ok = alter.findViewById(R.id.buttonOk);
        dialogicon = alter.findViewById(R.id.dialogicon);
        progressView = findViewById(R.id.progress_view);
        //Typeface
        typeface = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
        // The custom font is applied to the dialog views only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            title.setTypeface(typeface);
            content.setTypeface(typeface);
            ok.setTypeface(typeface);
        }
        getversion();
        // The version request is asynchronous and Volley delivers results on the main thread, so
        // the cart is cleared before any callback runs.
        Const.clearcart(this);
    }

    /**
     * If the package info lookup fails, only the stack trace is printed, version stays null and no
     * check is sent.
     */
    private void getversion() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
            // Offline, no request is sent now; the timer's later ticks try again.
            if (CheckNetwork.isInternetAvailable(this)) {
                splashPresenter.checkversion(version);
            }else {
                CheckNetwork.NoInternetAlert(this);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(String company_id, final String visible, String APP_Order_Type, String time1, String time2, String Holiday,
                        String HolidayReason, String Shop, String SMS, String sendemail, String smsurl, String companyname,
                        String allow, String smtpid, String smtppassword, String smtpport, String sslenable,
                        String smtpserver, String mobile, String logo, String address) {

        // The visibility text maps to an image mode code (without images N, small S, large L); any
        // other text skips storing the company settings.
        if (visible.equals("App with Out Images")) {
            Const.putcompanyid(this, company_id, "N",APP_Order_Type,SMS,sendemail,smsurl,companyname,allow,smtpid,smtppassword,smtpport,sslenable,smtpserver,mobile,logo,address);
        } else if (visible.equals("App with Small Images")) {
            Const.putcompanyid(this, company_id, "S",APP_Order_Type,SMS,sendemail,smsurl,companyname,allow,smtpid,smtppassword,smtpport,sslenable,smtpserver,mobile,logo,address);
        } else if (visible.equals("App with Large Images")) {
            Const.putcompanyid(this, company_id, "L",APP_Order_Type,SMS,sendemail,smsurl,companyname,allow,smtpid,smtppassword,smtpport,sslenable,smtpserver,mobile,logo,address);
        }

        // Holiday takes precedence over the shop status, and both dialogs close the whole task
        // when the button is pressed.
        if (Holiday.equals("Yes")) {
            title.setText("Holiday");
            content.setText(HolidayReason);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishAffinity();
                }
            });
            alter.show();
        } else if (Shop.equals("Closed")) {
            title.setText("Shop Closed");
            content.setText("Shop Opens at "+time(time1) + "\r\n Closes at "+time(time2));
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishAffinity();
                }
            });
            alter.show();
        } else {
            // The launch waits TIME_OUT and stops the periodic recheck first; the splash activity
            // itself is not finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // the user has left; the version check at resume posts this again
                    if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        return;
                    }
                    autoUpdate.cancel();
                    autoUpdate.purge();
                    startActivity(new Intent(SplashScreen.this, HomePage.class));
                }
            }, TIME_OUT);
        }
    }

    @Override
    public void alertmsg() {
        // Turns the shared dialog into an update prompt; the button opens the app's store page
        // without dismissing the dialog.
        title.setText("Update");
        content.setText("A New Update of the App is Available. Please Update to Continue!");
        Picasso.with(this).load(R.drawable.playstore).into(dialogicon);
        ok.setText("Playstore");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        alter.show();
    }


    @Override
    public void norecords(String message) {
        // The server message is ignored and only a fixed toast appears; the splash stays put until
        // a later timer tick rechecks.
        Toast.makeText(this, "No records Found", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorresponse() {
        // Restarting with the same intent runs onCreate again, which repeats the version check.
        Intent in = getIntent();
        finish();
        startActivity(in);
    }

    @Override
    public void showprogress() {
        progressView.startAnimation();
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissprogress() {
        progressView.stopAnimation();
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void addrequestqueue(JsonObjectRequest js, String request) {
        // Requests go through the app-wide queue singleton under the given tag.
        AppSingleton.getInstance(this).addToRequestQueue(js, request);
    }



    @Override
    protected void onResume() {
        super.onResume();
        autoUpdate = new Timer();
        // Schedule a TimerTask to run every 30 seconds
        autoUpdate.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        updateHTML();
                    }
                });
            }
        }, 0, 30000);
    }

    /**
     * Converts a 24-hour HH:mm:ss string to lower-case 12-hour text, for example "18:30:00" gives
     * "6:30 pm" under an English locale; the input must match that pattern.
     */
    public String time(String time){
        DateFormat formatin = new SimpleDateFormat("HH:mm:ss");
        Date date=null;
        try {
            date = formatin.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat formatout = new SimpleDateFormat("h:mm a");
        String newstr=formatout.format(date).toLowerCase();
        return newstr;
    }


    private void updateHTML() {
        // The first tick only arms the refresh; later ticks check the version again
        Log.e("refres", "now");
        // Dismissing first clears any holiday, closed or update dialog so the new check can show
        // current information.
        alter.dismiss();
        if (status.equals("1")) {
            if (CheckNetwork.isInternetAvailable(this)) {
                splashPresenter.checkversion(version);
            }else {
                CheckNetwork.NoInternetAlert(this);
            }
        }
        status = "1";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both pause and stop cancel and purge the timer; a repeated cancel on a cancelled Timer
        // has no effect.
        autoUpdate.cancel();
        autoUpdate.purge();
        Log.e("pause", "pause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        autoUpdate.cancel();
        autoUpdate.purge();
        Log.e("stop", "stop");
    }


}
