package fes.app.com.crowd.pointline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;

import fes.app.com.crowd.Fixtures;
import fes.app.com.crowd.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the questionnaire as a user does: spinners, the questions' fields, photos and Save.
 */
final class FormDriver {

    final dynamic_form form;

    FormDriver(Intent fromMap) {
        form = Robolectric.buildActivity(dynamic_form.class, fromMap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void choose(int spinner, String item) {
        choose((Spinner) form.findViewById(spinner), item);
    }

    static void choose(Spinner s, String item) {
        Fixtures.choose(s, item);
    }

    /** The question's block in the form. */
    ViewGroup question(int id) {
        return ((ViewGroup) form.findViewById(R.id.seachll)).findViewById(id);
    }

    /** The first view of a type in the question's block. */
    <T extends View> T in(int id, Class<T> type) {
        ViewGroup q = question(id);
        for (int i = 0; i < q.getChildCount(); i++) {
            if (type.isInstance(q.getChildAt(i))) {
                return type.cast(q.getChildAt(i));
            }
        }
        throw new AssertionError("question " + id + " has no " + type.getSimpleName());
    }

    void answer(int id, String text) {
        in(id, EditText.class).setText(text);
    }

    void location() {
        choose(R.id.select_form_data_type, "Actual");
        choose(R.id.select_state, "Rajasthan");
        choose(R.id.select_district, "Bhilwara");
        choose(R.id.select_block, "Mandal");
        choose(R.id.select_village, "Ramnagar");
    }

    /** Takes a photo for a multi-image question with the camera; returns where the camera wrote it. */
    Uri photo(int id) throws Exception {
        in(id, Button.class).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.L0000248).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = form.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        return photo;
    }

    void save() {
        form.findViewById(R.id.L0000234).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The name shown by the "Form name saved as" dialog. */
    String savedName() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog)).getText().toString();
    }

    /** A Common Land form for the place, saved; returns its name. */
    String saveCommonLand(String place) {
        location();
        choose(R.id.chooseLandtype, "Common Land");
        answer(95, place);
        choose(in(96, Spinner.class), "Grazing Land");
        save();
        return savedName();
    }
}
