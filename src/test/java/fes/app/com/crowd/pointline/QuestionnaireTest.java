package fes.app.com.crowd.pointline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import fes.app.com.crowd.Fixtures;
import fes.app.com.crowd.Map.Config;
import fes.app.com.crowd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: the questionnaire that the map opens after a trace, filled and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    private dynamic_form form;

    @Before
    public void registeredUserAfterATrace() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Fixtures.registeredUser();
    }

    private void open(Intent intent) {
        form = Robolectric.buildActivity(dynamic_form.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void choose(int spinner, String item) {
        choose((Spinner) form.findViewById(spinner), item);
    }

    private void choose(Spinner s, String item) {
        for (int i = 1; i < s.getCount(); i++) {
            if (item.equals(String.valueOf(s.getItemAtPosition(i)))) {
                s.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(item + " is not listed");
    }

    /** The question's block in the form, and the first view of a type in it. */
    private ViewGroup question(int id) {
        return ((ViewGroup) form.findViewById(R.id.seachll)).findViewById(id);
    }

    private <T extends View> T in(int id, Class<T> type) {
        ViewGroup q = question(id);
        for (int i = 0; i < q.getChildCount(); i++) {
            if (type.isInstance(q.getChildAt(i))) {
                return type.cast(q.getChildAt(i));
            }
        }
        throw new AssertionError("question " + id + " has no " + type.getSimpleName());
    }

    private void location() {
        choose(R.id.select_form_data_type, "Actual");
        choose(R.id.select_state, "Rajasthan");
        choose(R.id.select_district, "Bhilwara");
        choose(R.id.select_block, "Mandal");
        choose(R.id.select_village, "Ramnagar");
    }

    private void save() {
        form.findViewById(R.id.L0000234).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void polygonFormIsFilledAndSaved() throws Exception {
        open(Fixtures.trace("Polygon", new double[]{25.40, 74.50}, new double[]{25.40, 74.51}, new double[]{25.41, 74.51}));
        assertEquals("2026-12-01", form.getSharedPreferences("questiondata", 0).getString("date", ""));
        location();
        choose(R.id.chooseLandtype, "Common Land");
        assertEquals(View.GONE, question(97).getVisibility());
        save();
        assertTrue(ShadowToast.showedToast(Config.getLabel(form, "L0000710")));
        assertEquals(Config.getLabel(form, "L0000750"), in(95, EditText.class).getError().toString());

        in(95, EditText.class).setText("Ramnagar");
        choose(in(96, Spinner.class), "Other Land Category");
        assertEquals(View.VISIBLE, question(97).getVisibility());
        in(97, EditText.class).setText("Sacred grove");
        in(98, EditText.class).setText("40");
        save();

        Dialog saved = ShadowDialog.getLatestDialog();
        assertEquals("Form name saved as :", ((TextView) saved.findViewById(R.id.text_formname)).getText().toString());
        String name = ((TextView) saved.findViewById(R.id.text_dialog)).getText().toString();
        assertTrue(name, name.matches("Common_Land_Ramnagar_\\d\\d-\\d\\d-\\d{4}_\\d\\d\\.\\d\\d\\.\\d\\d"));
        SQLiteDatabase db = form.openOrCreateDatabase("Mapping", 0, null);
        Cursor row = db.rawQuery("SELECT * FROM form_ans2 WHERE formname=?", new String[]{name});
        assertTrue(row.moveToFirst());
        assertEquals("5", row.getString(row.getColumnIndex("form_type")));
        assertEquals("Ramnagar", row.getString(row.getColumnIndex("village")));
        assertEquals("50001", row.getString(row.getColumnIndex("village_id")));
        assertEquals("Actual", row.getString(row.getColumnIndex("form_data_type")));
        assertEquals("25.4,74.5;25.4,74.51;25.41,74.51;", row.getString(row.getColumnIndex("geopoint")));
        JSONObject answers = new JSONObject(row.getString(row.getColumnIndex("values_form")));
        assertEquals("Other Land Category", answers.getString("96"));
        assertEquals("Sacred grove", answers.getString("97"));
        assertEquals("40", answers.getString("98"));
        row.close();

        saved.findViewById(R.id.L0000327).performClick();
        assertEquals(GeoTrace.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, new fes.app.com.crowd.DATA.GetValueFromDatabase().get_Polygonpointsnumber(form));
    }

    private void slowLink() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) form.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), org.robolectric.shadows.ShadowNetworkCapabilities.newInstance());
    }

    @Test
    public void conditionsShowAndHideDependentQuestions() {
        Intent point = Fixtures.trace("GeoPoint", new double[]{25.40, 74.50});
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) Fixtures.app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), org.robolectric.shadows.ShadowNetworkCapabilities.newInstance());
        open(point);
        // A slow link keeps the bundled form, whose Common Land form has all three kinds of condition.
        assertEquals("2019-01-20", form.getSharedPreferences("questiondata", 0).getString("date", ""));
        choose(R.id.chooseLandtype, "Common Land");
        Spinner category = in(94, Spinner.class);
        choose(category, "Other Land Category");
        assertEquals(View.VISIBLE, question(101).getVisibility());
        choose(category, "Forest Land");
        assertEquals(View.GONE, question(101).getVisibility());

        Spinner institution = in(104, Spinner.class);
        choose(institution, "Yes");
        for (int id : new int[]{108, 96, 117}) {
            assertEquals(View.VISIBLE, question(id).getVisibility());
        }
        choose(institution, "No");
        for (int id : new int[]{108, 96, 117}) {
            assertEquals(View.GONE, question(id).getVisibility());
        }

        choose(institution, "Yes");
        Spinner affiliation = in(96, Spinner.class);
        choose(affiliation, "Any Govt Program");
        assertEquals(View.VISIBLE, question(115).getVisibility());
        assertEquals(View.GONE, question(113).getVisibility());
        choose(affiliation, "Others (Please specify)");
        assertEquals(View.GONE, question(115).getVisibility());
        assertEquals(View.VISIBLE, question(113).getVisibility());
    }

    @Test
    public void anotherFormReplacesWhatTheSaveChecks() throws Exception {
        open(Fixtures.trace("Polyline", new double[]{25.40, 74.50}, new double[]{25.40, 74.51}));
        location();
        choose(R.id.chooseLandtype, "Common Land");
        in(95, EditText.class).setText("Ramnagar");
        choose(R.id.chooseLandtype, "Private Land");
        assertEquals(null, question(95));
        in(128, EditText.class).setText("Ravi");
        choose(in(130, Spinner.class), "No");
        // The hidden dependent question is not asked for; the mandatory photo question is.
        save();
        assertTrue(ShadowToast.showedToast(Config.getLabel(form, "L0000710")));
        assertEquals(0, rows("form_ans2"));

        in(132, Button.class).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.L0000248).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = form.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        SQLiteDatabase photos = form.openOrCreateDatabase("dynamic_question", 0, null);
        Cursor row = photos.rawQuery("SELECT * FROM photo_description WHERE formid='999' AND question_id='132'", null);
        assertEquals(1, row.getCount());
        row.close();

        save();
        String name = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog)).getText().toString();
        assertTrue(name, name.startsWith("Private_Land_Ravi_"));
        Cursor saved = form.openOrCreateDatabase("Mapping", 0, null).rawQuery("SELECT values_form, category FROM form_ans2", null);
        assertTrue(saved.moveToFirst());
        JSONObject answers = new JSONObject(saved.getString(0));
        assertFalse(answers.has("95"));
        assertEquals("No", answers.getString("130"));
        assertEquals("Polyline", saved.getString(1));
        saved.close();
        row = photos.rawQuery("SELECT uri FROM photo_description WHERE formid=? AND question_id='132'", new String[]{name});
        assertTrue(row.moveToFirst());
        assertTrue(new java.io.File(Uri.parse(row.getString(0)).getPath()).length() > 0);
        row.close();
    }

    private long rows(String table) {
        return android.database.DatabaseUtils.queryNumEntries(form.openOrCreateDatabase("Mapping", 0, null), table);
    }
}
