// Plain stand-in for Firebase's messaging service (a push service, not rebuilt here): the app
// overrides onMessageReceived(), which the sending side calls with each pushed message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
