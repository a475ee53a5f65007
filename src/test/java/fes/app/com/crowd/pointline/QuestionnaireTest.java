/*
 * Drives the questionnaire that opens from a traced geometry through FormDriver. Each test picks a
 * form type from the chooseLandtype spinner, answers questions by their ids and saves. It then
 * checks the toasts, field errors and saved-name dialog, and reads the rows written to form_ans2
 * in the "Mapping" database and to photo_description in "dynamic_question". Some tests change the
 * environment before the driver is built, which changes the forms the questionnaire loads: they
 * stop the stub server, edit the served forms.json or give the network no capabilities. Gallery
 * stands in for the media store so that a gallery pick resolves to a file the test wrote.
 */
package fes.app.com.crowd.pointline;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.io.FileOutputStream;

import fes.app.com.crowd.DATA.GetValueFromDatabase;
import fes.app.com.crowd.Fixtures;
import fes.app.com.crowd.Map.Config;
import fes.app.com.crowd.R;
import stubs.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The questionnaire that the map opens after a trace, filled and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    @Before
    public void registeredUser() throws Exception {
        Fixtures.registeredUser();
    }

    /**
     * Counts every row of a table in the app's "Mapping" database, opened through the given
     * context; a count of zero shows that a refused save wrote nothing.
     */
    private static long rows(Context context, String table) {
        return DatabaseUtils.queryNumEntries(context.openOrCreateDatabase("Mapping", 0, null), table);
    }

    @Test
    public void polygonFormIsFilledAndSaved() throws Exception {
        // The three vertices come back in the geopoint column as "lat,lon;" pairs, each printed in
        // shortest form, so 25.40 is saved as 25.4.
        FormDriver d = new FormDriver(Fixtures.trace("Polygon", new double[]{25.40, 74.50}, new double[]{25.40, 74.51}, new double[]{25.41, 74.51}));
        // This test and the slow-link test expect different values for the questiondata "date", so
        // the value shows which set of forms was loaded.
        assertEquals("2026-12-01", d.form.getSharedPreferences("questiondata", 0).getString("date", ""));
        d.location();
        // No form chosen yet: the save asks for it.
        d.save();
        // With no form chosen, the save only shows this label's toast.
        assertTrue(ShadowToast.showedToast(Config.getLabel(d.form, "L0000710")));
        // Clears the toasts so the next showedToast check sees only what the next save shows.
        ShadowToast.reset();
        d.choose(R.id.chooseLandtype, "Common Land");
        // Question 97 starts hidden and appears only after "Other Land Category" is chosen at
        // question 96, as checked below.
        assertEquals(View.GONE, d.question(97).getVisibility());
        d.save();
        assertTrue(ShadowToast.showedToast(Config.getLabel(d.form, "L0000710")));
        // The empty mandatory question 95 gets the field error as well as the toast.
        assertEquals(Config.getLabel(d.form, "L0000750"), d.in(95, EditText.class).getError().toString());

        d.answer(95, "Ramnagar");
        FormDriver.choose(d.in(96, Spinner.class), "Other Land Category");
        assertEquals(View.VISIBLE, d.question(97).getVisibility());
        d.answer(97, "Sacred grove");
        d.answer(98, "40");
        d.save();

        // A successful save opens this dialog, and the saved name is read from it.
        assertEquals("Form name saved as :", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_formname)).getText().toString());
        String name = d.savedName();
        // The name is the form name with spaces as underscores, then the village answer, then the
        // date as dd-MM-yyyy and the time as HH.mm.ss.
        assertTrue(name, name.matches("Common_Land_Ramnagar_\\d\\d-\\d\\d-\\d{4}_\\d\\d\\.\\d\\d\\.\\d\\d"));
        SQLiteDatabase db = d.form.openOrCreateDatabase("Mapping", 0, null);
        Cursor row = db.rawQuery("SELECT * FROM form_ans2 WHERE formname=?", new String[]{name});
        assertTrue(row.moveToFirst());
        // Form metadata is stored in its own columns, apart from the JSON of answers.
        assertEquals("5", row.getString(row.getColumnIndex("form_type")));
        assertEquals("Ramnagar", row.getString(row.getColumnIndex("village")));
        assertEquals("50001", row.getString(row.getColumnIndex("village_id")));
        assertEquals("Actual", row.getString(row.getColumnIndex("form_data_type")));
        // Traced from the three vertices above: (25.40, 74.50) becomes "25.4,74.5;", and the other
        // two follow in order, each ending in a semicolon.
        assertEquals("25.4,74.5;25.4,74.51;25.41,74.51;", row.getString(row.getColumnIndex("geopoint")));
        // values_form holds a JSON object keyed by the question id as a string.
        JSONObject answers = new JSONObject(row.getString(row.getColumnIndex("values_form")));
        assertEquals("Other Land Category", answers.getString("96"));
        assertEquals("Sacred grove", answers.getString("97"));
        assertEquals("40", answers.getString("98"));
        row.close();

        // The dialog's button returns to GeoTrace, and the stored polygon points are cleared to
        // zero so the next trace starts empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.L0000327).performClick();
        assertEquals(GeoTrace.class.getName(), shadowOf(d.form).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, new GetValueFromDatabase().get_Polygonpointsnumber(d.form));
    }

    @Test
    public void anUnreachableFormServerLeavesTheStoredForms() throws Exception {
        // The intent is built before the server stops, and the questionnaire is created after it.
        Intent point = Fixtures.trace("GeoPoint", new double[]{25.40, 74.50});
        AppHost.stopServer();
        FormDriver d = new FormDriver(point);
        d.choose(R.id.chooseLandtype, "Common Land");
        // With the server stopped, the Common Land form still shows its question 95.
        assertEquals(View.VISIBLE, d.question(95).getVisibility());
    }

    @Test
    public void aFormAsksOnlyItsOwnQuestionsAndKeepsTheTickedOptions() throws Exception {
        // AppHost.DATA is the copy the running server reads, so this edit changes what it serves.
        // The finally below writes the original back even if building the driver throws, so later
        // tests get the unedited forms.
        File forms = new File(AppHost.DATA, "forms.json");
        String data = new String(Files.readAllBytes(forms.toPath()), "UTF-8");
        JSONObject served = new JSONObject(data);
        served.getJSONObject("data").getJSONArray("forms").put(new JSONObject("{id: '15', name: 'Grazing Survey', position: '3', survey_name: '150'}"));
        // Shared start of each added question's JSON; each line below completes it with an id,
        // position, text, type and mandatory flag.
        String question = "{form_id: '15', value: '', hint: '', value_required: '', dependency_flag: '0', condition_123: '', ";
        JSONArray questions = served.getJSONObject("data").getJSONArray("questions");
        questions.put(new JSONObject(question + "que_id: '149', position: '1', question: 'Survey', type: 'formname', mandatory: '0'}"));
        // The checkbox options are stored in value, separated by '#'.
        questions.put(new JSONObject(question + "que_id: '150', position: '2', question: 'Animals grazed', type: 'checkbox', mandatory: '0'}").put("value", "Cattle#Goats#Sheep"));
        questions.put(new JSONObject(question + "que_id: '151', position: '3', question: 'Herders', type: 'edittext', mandatory: '1'}"));
        Files.write(forms.toPath(), served.toString().getBytes("UTF-8"));
        FormDriver d;
        try {
            d = new FormDriver(Fixtures.trace("GeoPoint", new double[]{25.40, 74.50}));
        } finally {
            Files.write(forms.toPath(), data.getBytes("UTF-8"));
        }
        d.location();
        d.choose(R.id.chooseLandtype, "Grazing Survey");
        ((CheckBox) d.question(150).getChildAt(1)).setChecked(true);
        ((CheckBox) d.question(150).getChildAt(3)).setChecked(true);
        // The form's formname question shows nothing and does not shift the mandatory checks.
        d.save();
        // Question 151 is the only mandatory one, so it alone gets the error; the formname
        // question before it does not shift the check onto another field.
        assertEquals(Config.getLabel(d.form, "L0000750"), d.in(151, EditText.class).getError().toString());
        d.answer(151, "Gaddi");
        d.save();
        // Children 1 and 3 are the Cattle and Sheep boxes. The name's second part is the ticked
        // options joined by a comma, and the unticked Goats is left out.
        assertTrue(d.savedName(), d.savedName().startsWith("Grazing_Survey_Cattle,Sheep_"));
        d.choose(R.id.chooseLandtype, "Common Land");
        // Switching forms removes the Grazing Survey's questions, so question 150 is no longer
        // found.
        assertNull(d.question(150));
    }

    @Test
    public void conditionsShowAndHideDependentQuestions() throws Exception {
        Intent point = Fixtures.trace("GeoPoint", new double[]{25.40, 74.50});
        // A slow link keeps the bundled form, whose Common Land form has all three kinds of condition.
        ConnectivityManager cm = (ConnectivityManager) Fixtures.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A capabilities object from newInstance has no capabilities set, which the app reads as a
        // slow link.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        FormDriver d = new FormDriver(point);
        // This expected date differs from the one in the first test, which shows that the bundled
        // forms were kept.
        assertEquals("2019-01-20", d.form.getSharedPreferences("questiondata", 0).getString("date", ""));
        d.choose(R.id.chooseLandtype, "Common Land");
        // In the bundled Common Land form the category is question 94, not 96 as in the served
        // form.
        Spinner category = d.in(94, Spinner.class);
        FormDriver.choose(category, "Other Land Category");
        assertEquals(View.VISIBLE, d.question(101).getVisibility());
        FormDriver.choose(category, "Forest Land");
        assertEquals(View.GONE, d.question(101).getVisibility());

        Spinner institution = d.in(104, Spinner.class);
        FormDriver.choose(institution, "Yes");
        // One answer at question 104 shows or hides three questions at once.
        for (int id : new int[]{108, 96, 117}) {
            assertEquals(View.VISIBLE, d.question(id).getVisibility());
        }
        FormDriver.choose(institution, "No");
        for (int id : new int[]{108, 96, 117}) {
            assertEquals(View.GONE, d.question(id).getVisibility());
        }

        // Question 96 is shown only while question 104 is "Yes", so "Yes" is chosen again before
        // the affiliation is answered.
        FormDriver.choose(institution, "Yes");
        Spinner affiliation = d.in(96, Spinner.class);
        // Each of these two answers shows its own dependent question and hides the other one.
        FormDriver.choose(affiliation, "Any Govt Program");
        assertEquals(View.VISIBLE, d.question(115).getVisibility());
        assertEquals(View.GONE, d.question(113).getVisibility());
        FormDriver.choose(affiliation, "Others (Please specify)");
        assertEquals(View.GONE, d.question(115).getVisibility());
        assertEquals(View.VISIBLE, d.question(113).getVisibility());
    }

    @Test
    public void anotherFormReplacesWhatTheSaveChecksAndPhotosMoveToTheSavedForm() throws Exception {
        // Two points make the trace; the saved category column must read "Polyline".
        FormDriver d = new FormDriver(Fixtures.trace("Polyline", new double[]{25.40, 74.50}, new double[]{25.40, 74.51}));
        d.location();
        d.choose(R.id.chooseLandtype, "Common Land");
        d.answer(95, "Ramnagar");
        // Changing the form drops the Common Land questions, including answered 95, and the saved
        // answers below must not contain it.
        d.choose(R.id.chooseLandtype, "Private Land");
        assertNull(d.question(95));
        d.answer(128, "Ravi");
        FormDriver.choose(d.in(130, Spinner.class), "No");
        // The hidden dependent question is not asked for; the mandatory photo question is.
        d.save();
        assertTrue(ShadowToast.showedToast(Config.getLabel(d.form, "L0000710")));
        // The refused save wrote no row.
        assertEquals(0, rows(d.form, "form_ans2"));

        // Before the save, the photo is stored under formid '999'; after the save it is found
        // under the saved name.
        d.photo(132);
        SQLiteDatabase photos = d.form.openOrCreateDatabase("dynamic_question", 0, null);
        assertEquals(1, DatabaseUtils.queryNumEntries(photos, "photo_description", "formid='999' AND question_id='132'"));

        d.save();
        String name = d.savedName();
        assertTrue(name, name.startsWith("Private_Land_Ravi_"));
        Cursor saved = d.form.openOrCreateDatabase("Mapping", 0, null).rawQuery("SELECT values_form, category FROM form_ans2", null);
        assertTrue(saved.moveToFirst());
        JSONObject answers = new JSONObject(saved.getString(0));
        assertFalse(answers.has("95"));
        assertEquals("No", answers.getString("130"));
        // The category column records the trace's geometry type.
        assertEquals("Polyline", saved.getString(1));
        saved.close();
        Cursor row = photos.rawQuery("SELECT uri FROM photo_description WHERE formid=? AND question_id='132'", new String[]{name});
        assertTrue(row.moveToFirst());
        // The stored uri points to a file that exists and is not empty.
        assertTrue(new File(Uri.parse(row.getString(0)).getPath()).length() > 0);
        row.close();
    }

    /** The gallery's media store: it answers where a picked image lies. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered; it is static because Robolectric
         * creates the provider instance itself.
         */
        static String picked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row whatever the uri, projection or selection, with the DATA column
            // holding the picked path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picked});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: writes change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPhotoPickedFromTheGalleryIsStoredForItsQuestion() throws Exception {
        // Writes a small real JPEG, 8 by 8 pixels, for the app to copy.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "boundary.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.picked = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        FormDriver d = new FormDriver(Fixtures.trace("GeoPoint", new double[]{25.40, 74.50}));
        d.choose(R.id.chooseLandtype, "Private Land");
        d.in(132, Button.class).performClick();
        // The photo question's dialog button starts the gallery pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.L0000290).performClick();
        Intent pick = shadowOf(d.form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned uri's authority is "media", so the app's query goes to Gallery and gets the
        // picked path.
        shadowOf(d.form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        Cursor row = d.form.openOrCreateDatabase("dynamic_question", 0, null)
                .rawQuery("SELECT uri FROM photo_description WHERE formid='999' AND question_id='132'", null);
        assertTrue(row.moveToFirst());
        // The stored copy has the same length as the picked file.
        assertEquals(picture.length(), new File(Uri.parse(row.getString(0)).getPath()).length());
        row.close();
    }
}
