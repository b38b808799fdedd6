package belrilio.info.bigdizonlineorderapp.Constants;

import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import belrilio.info.bigdizonlineorderapp.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        //if there are more than 0 data in the key value payload
        if(remoteMessage.getData().size() > 0){

        }

        //if there is a notification message
        if(remoteMessage.getNotification() != null){
            showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }




    public void showNotification(String title, String body) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,Constants.CHANNEL_ID)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.logo)
                .setAutoCancel(true)
                .setContentText(body);

        //Create the notification manager and use notify() to send the notification object we created
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The fixed id 1 makes each new notification replace the previous one rather than
        // stacking.
        notificationManager.notify(1, mBuilder.build());
    }

}
