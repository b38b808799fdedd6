/*
 * Checks under Robolectric that a pushed message becomes a shown notification, that a refreshed
 * token is logged under the tag MyRefreshedToken, and that a notification raised through
 * MyNotificationManager opens HomePage when tapped. Each check reads the posted notification back
 * through the shadow of the system NotificationManager.
 */
package belrilio.info.bigdizonlineorderapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import belrilio.info.bigdizonlineorderapp.Constants.MyFirebaseInstanceIdService;
import belrilio.info.bigdizonlineorderapp.Constants.MyFirebaseMessagingService;
import belrilio.info.bigdizonlineorderapp.Constants.MyNotificationManager;
import belrilio.info.bigdizonlineorderapp.HomeScreenPages.HomePage;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Looks up id 1 only. A notification posted under another id gives null here, so callers fail
     * with a NullPointerException rather than an assertion message.
     */
    private static Notification shown() {
        NotificationManager manager = (NotificationManager) AppDriver.context().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1);
    }

    @Test
    public void aPushedMessageIsShown() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The message carries only a title and a body, which must reach the notification's title
        // and text extras unchanged.
        service.onMessageReceived(new RemoteMessage(null, "Weekend sale", "20% off on oils"));
        assertEquals("Weekend sale", shown().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("20% off on oils", shown().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aRefreshedTokenIsLogged() {
        Robolectric.setupService(MyFirebaseInstanceIdService.class).onTokenRefresh();
        // FirebaseInstanceId keeps one token per process, so the token the service logs and the
        // one read here are the same. get(0) expects the refresh to be the first entry under that
        // tag.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ShadowLog.getLogsForTag("MyRefreshedToken").get(0).msg);
    }

    @Test
    public void displayedNotificationOpensHome() {
        MyNotificationManager.getInstance(AppDriver.context()).displayNotification("Order", "Your order is on its way");
        assertEquals("Your order is on its way", shown().extras.getString(Notification.EXTRA_TEXT));
        // The content intent is a PendingIntent. Its shadow gives back the Intent it wraps, whose
        // component names the screen a tap opens.
        assertEquals(HomePage.class.getName(), shadowOf(shown().contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
