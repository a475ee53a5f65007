/*
 * Sends queued HTTP requests one at a time through the shared Volley queue. addToWebRequestQueue
 * appends a WebRequest and starts sending if nothing is in flight. Each success clears the busy
 * flag and sends the next request before it hands the response to that request's Connectable. Any
 * error drops every pending request, cancels everything in the shared Volley queue, hides the
 * progress dialog and reports the error with the request's token.
 */
package fes.app.com.crowd.connection;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import fes.app.com.crowd.Map.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestManager {

    public static final int GET = 0, POST = 1;

    private ArrayList<WebRequest> webRequests = new ArrayList<>();

    /**
     * True from when a request is taken off the list until its response or error arrives; this is
     * what keeps sends one at a time.
     */
    boolean isRequestInProgress = false;


    public void addToWebRequestQueue(WebRequest webRequest) {

        webRequests.add(webRequest);

        if (!isRequestInProgress) {

            startRequestQueue();
        }


    }

    private void sendRequest(final int token, final Connectable connectable, final Context context, int requestType, String url, final HashMap<String, String> params) {

        RequestQueue queue;
        // GET parameters go into the URL; for POST, getParams supplies them to Volley.
        if (requestType == GET)
            url = convertToGET_URL(url, params);

        queue = VolleySingleton.getInstance(context).getRequestQueue();

        StringRequest stringRequest = new StringRequest(requestType, url,
                new Response.Listener<String>() {

                    public void onResponse(String response) {
                        // Runs before the callback, so the next request is already sent even if
                        // the callback throws.
                        RequestManager.this.onResponse();

                        connectable.onResponseSuccess(context, response, token);


                    }
                }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError volleyError) {


                webRequests.clear();
                // The filter accepts every request, so requests that other code added to the
                // shared queue are cancelled too.
                queue.cancelAll(new RequestQueue.RequestFilter() {
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });

                ProgressDialog.hideDialog();
                volleyError.printStackTrace();
                isRequestInProgress = false;
                connectable.onResponseError(context, volleyError, token);


            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return params;
            }
        };

        // Sets a 50,000 ms initial timeout with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);


    }

    /**
     * Appends each entry as a query parameter in the map's iteration order. For example, {a=1, b=x
     * y} adds "?a=1&b=x%20y", because Uri.Builder encodes the values.
     */
    private static String convertToGET_URL(String url, HashMap hashMap) {
        Uri.Builder httpBuilder = Uri.parse(url).buildUpon();
        Set<Map.Entry<Object, Object>> set = hashMap.entrySet();
        for (Map.Entry<Object, Object> entry : set) {
            httpBuilder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }
        return httpBuilder.build().toString();
    }

    private void onResponse() {
        isRequestInProgress = false;
        startRequestQueue();
    }

    private void startRequestQueue() {

        // An empty list leaves the flag false, so the next addToWebRequestQueue starts sending
        // again.
        if (webRequests.size() > 0) {

            isRequestInProgress = true;
            WebRequest webRequest = webRequests.get(0);
            webRequests.remove(0);
            sendRequest(webRequest.getToken(), webRequest.getConnectable(), webRequest.getContext(), webRequest.getRequestType(), webRequest.getUrl(), webRequest.getParam());


        }
    }


}
