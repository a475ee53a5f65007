/*
 * Keeps a single progress dialog for the whole app in static fields. showDialog creates and shows
 * it, or counts as an update if one is already open. updateDialog stores the title, message and
 * step and posts a message, and the handler applies them later, dismissing the dialog once
 * progress reaches max. hideDialog dismisses it at once. Both dismissals clear the field, so the
 * next showDialog builds a new dialog.
 */
package fes.app.com.crowd.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class ProgressDialog {

    private static android.app.ProgressDialog progressDialog;
    private static String title, message;
    private static int increment;

    /**
     * The static fields are read when the message is handled, not when it is sent. With steps 10
     * then 20 queued before handling, both messages add 20, so progress rises by 40.
     */
    private static Handler handle = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // hideDialog may have run since the message was sent.
            if (progressDialog == null) {
                return;
            }
            progressDialog.incrementProgressBy(getIncrement());
            progressDialog.setMessage(getMessage());
            progressDialog.setTitle(getTitle());
            if (progressDialog.getProgress() == progressDialog.getMax()) {

                progressDialog.dismiss();
                // The next showDialog then shows a new dialog.
                progressDialog = null;
            }
        }
    };



    private static String getTitle() {
        return title;
    }

    private static void setTitle(String title) {
        ProgressDialog.title = title;
    }


    private static String getMessage() {
        return message;
    }

    public static void setMessage(String message) {
        ProgressDialog.message = message;
    }


    private static int getIncrement() {
        return increment;
    }

    private static void setIncrement(int increment) {
        ProgressDialog.increment = increment;
    }

    public static void showDialog(Context context, int max, String title, String message) {
        // An open dialog is not rebuilt: the new max is ignored and progress advances again by the
        // last stored step.
        if (progressDialog != null) {

            updateDialog(increment, title, message);
        } else {
            setTitle(title);
            setMessage(message);
            progressDialog = new android.app.ProgressDialog(context);
            progressDialog.setMax(max);
            progressDialog.setMessage(message);
            progressDialog.setTitle(title);
            // The spinner style shows no bar, but progress is still counted toward max for the
            // automatic dismiss.
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
    }

    public static void updateDialog(int increment, String title, String message) {
        setTitle(title);
        setMessage(message);
        setIncrement(increment);
        handle.sendMessage(handle.obtainMessage());

    }

    public static void hideDialog() {

        if (progressDialog != null) {
            // The field is cleared even when the dialog is no longer showing, so the next
            // showDialog shows a new one.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
