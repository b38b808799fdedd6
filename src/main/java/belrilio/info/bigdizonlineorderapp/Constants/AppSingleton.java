/*
 * Keeps one Volley request queue for the whole process, built on the first getInstance call from
 * the application context, so an activity passed in is not held by the queue.
 */
package belrilio.info.bigdizonlineorderapp.Constants;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole process, made from the application context.
 */
public class AppSingleton {
    private static AppSingleton mInstance;
    private RequestQueue mRequestQueue;

    private AppSingleton(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized AppSingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppSingleton(context);
        }
        return mInstance;
    }

    /**
     * Tags each request before queuing it, so the queue can later find requests by that tag.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        mRequestQueue.add(req);
    }
}
