/*
 * Callbacks for a request's outcome; token is the number given with the request, so one listener
 * can tell the replies apart.
 */
package fes.app.com.crowd.connection;

import android.content.Context;

import com.android.volley.VolleyError;

public interface Connectable {
    public void onResponseSuccess(Context context, String response,int token);
    public void onResponseError(Context context, VolleyError volleyError,int token);
    public void onResponseNull(Throwable e,int token);
    public void onResponseException(Throwable e,int token);
}
