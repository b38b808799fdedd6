/*
 * Receives Firebase instance-ID token refreshes and logs the new token at error level. The token
 * is not stored or sent anywhere in this code.
 */
package belrilio.info.bigdizonlineorderapp.Constants;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("MyRefreshedToken", refreshedToken);
    }
}
