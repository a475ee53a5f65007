package fes.app.com.crowd.connection;

import android.content.Context;

import com.android.volley.RequestQueue;

import fes.app.com.crowd.Map.VolleySingleton;

/**
 * The app's Volley request queue for RequestManager: the one that VolleySingleton holds.
 */
public class Singleton {

    private static Singleton mInstance;
    private final RequestQueue requestQueue;

    private Singleton(Context context) {
        requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
    }

    public static synchronized Singleton getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Singleton(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
