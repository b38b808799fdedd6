/*
 * Lazily created, app-wide singleton that posts a notification which opens HomePage when tapped.
 * getInstance keeps the Context from its first call, and later callers' contexts are ignored.
 * Notifications are built against Constants.CHANNEL_ID.
 */
package belrilio.info.bigdizonlineorderapp.Constants;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import belrilio.info.bigdizonlineorderapp.HomeScreenPages.HomePage;
import belrilio.info.bigdizonlineorderapp.R;

public class MyNotificationManager {
    private static MyNotificationManager mInstance;
    private Context mCtx;

    private MyNotificationManager(Context context) {
        mCtx = context;

    }

    public static synchronized MyNotificationManager getInstance(Context context) {
        // Only the first caller's context is stored. Every later call returns the same instance
        // tied to that context.
        if (mInstance == null) {
            mInstance = new MyNotificationManager(context);
        }
        return mInstance;
    }

    public void displayNotification(String title, String body) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mCtx,Constants.CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(body);


        Intent intent = new Intent(mCtx, HomePage.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification,
        // updating it in place.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(mCtx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pendingIntent);

        NotificationManager mNotifyMgr = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);


        if (mNotifyMgr != null) {
            // Every call posts under id 1, so a new notification replaces the one still showing.
            mNotifyMgr.notify(1, mBuilder.build());
        }

    }
}
