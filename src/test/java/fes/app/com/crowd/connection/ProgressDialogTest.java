package fes.app.com.crowd.connection;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one shared progress dialog: however the last one ended, the next showDialog shows a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTest {

    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void aDialogThatEndedMakesWayForTheNextOne() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // With no steps to go, the first update ends the dialog.
        ProgressDialog.showDialog(screen, 0, "Sending", "Form 1");
        ProgressDialog.updateDialog(0, "Sending", "Form 1");
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog.showDialog(screen, 0, "Sending", "Form 2");

        // Dismissed elsewhere before it is hidden.
        shown().dismiss();
        ProgressDialog.hideDialog();
        ProgressDialog.showDialog(screen, 0, "Sending", "Form 3");
        shown();

        // Hidden before a queued update is handled.
        ProgressDialog.updateDialog(0, "Sending", "Form 3");
        ProgressDialog.hideDialog();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
