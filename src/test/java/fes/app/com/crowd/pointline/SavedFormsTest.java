/*
 * Tests the saved-forms screen, Savedform_mapping. Before each test, two forms are saved through
 * the questionnaire: a Common Land point, and a polygon with a village answer and a photo at
 * question 101. Tests check list rows, then click the view button (L0000271) or the send button
 * (L0000418). They check what the stub server stored in STORE/forms.json and which rows remain in
 * form_ans2. Some tests add rows directly with SQL, stop the server or remove the network first.
 */
package fes.app.com.crowd.pointline;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import fes.app.com.crowd.Fixtures;
import fes.app.com.crowd.Map.Config;
import fes.app.com.crowd.R;
import fes.app.com.crowd.View.view_forms;
import stubs.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The saved forms listed, one viewed, and sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedFormsTest {

    /**
     * The saved names of the two forms, used to find them in the list and among the forms the
     * server stored.
     */
    private String point, polygon;

    /** Two forms saved through the questionnaire: a point without photos, a polygon with both kinds. */
    @Before
    public void savedForms() throws Exception {
        Fixtures.registeredUser();
        // saveCommonLand returns the saved name.
        point = new FormDriver(Fixtures.trace("GeoPoint", new double[]{25.40, 74.50})).saveCommonLand("Kheda");
        FormDriver d = new FormDriver(Fixtures.trace("Polygon", true, new double[]{25.40, 74.50}, new double[]{25.40, 74.51}, new double[]{25.41, 74.51}));
        d.location();
        d.choose(R.id.chooseLandtype, "Common Land");
        d.answer(95, "Ramnagar");
        FormDriver.choose(d.in(96, Spinner.class), "Forest Land");
        d.photo(101);
        d.save();
        polygon = d.savedName();
    }

    /**
     * Builds the activity through setup, so the list is filled when it returns.
     */
    private Savedform_mapping openSavedForms() {
        Intent intent = new Intent(Fixtures.app(), Savedform_mapping.class);
        return Robolectric.buildActivity(Savedform_mapping.class, intent).setup().get();
    }

    private static ListView list(Savedform_mapping screen) {
        return screen.findViewById(R.id.listview);
    }

    /**
     * The list's items as strings, in order; each one reads "Form name : <name>\nSaved at : ..."
     * as asserted below.
     */
    private static List<String> shown(Savedform_mapping screen) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list(screen).getCount(); i++) {
            rows.add(String.valueOf(list(screen).getItemAtPosition(i)));
        }
        return rows;
    }

    /**
     * Reads what the server stored; an empty array when the file does not exist, meaning nothing
     * was sent yet.
     */
    private static JSONArray stored() throws Exception {
        File forms = new File(AppHost.STORE, "forms.json");
        return forms.exists() ? new JSONArray(new String(Files.readAllBytes(forms.toPath()), "UTF-8")) : new JSONArray();
    }

    /**
     * Returns the first stored form with this name, or null if none matches.
     */
    private static JSONObject storedForm(String name) throws Exception {
        JSONArray forms = stored();
        for (int i = 0; i < forms.length(); i++) {
            if (forms.getJSONObject(i).getString("name").equals(name)) {
                return forms.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void viewShowsTheAnswersAndThePhotos() throws Exception {
        Savedform_mapping screen = openSavedForms();
        // The point, saved first, is row 0, and the polygon is row 1.
        assertEquals(2, shown(screen).size());
        assertTrue(shown(screen).get(1).startsWith("Form name : " + polygon + "\nSaved at : "));
        // With nothing checked, viewing shows only this label's toast.
        screen.findViewById(R.id.L0000271).performClick();
        assertTrue(ShadowToast.showedToast(Config.getLabel(screen, "L0000293")));

        list(screen).setItemChecked(1, true);
        screen.findViewById(R.id.L0000271).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(polygon, view.getStringExtra("formname"));
        // Snapshot of the Mapping databases open before the view screen, compared after it is
        // built.
        List<SQLiteDatabase> open = Fixtures.openDatabases("Mapping");
        view_forms form = Robolectric.buildActivity(view_forms.class, view).setup().get();
        RecyclerView rows = form.findViewById(R.id.my_recycler_view);
        boolean answer = false, photo = false;
        RecyclerView.Adapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is created and bound by hand, so every row is checked, not only the
            // rows laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            String question = ((TextView) row.findViewById(R.id.firstLine)).getText().toString();
            String text = ((TextView) row.findViewById(R.id.secondLine)).getText().toString();
            ImageView image = row.findViewById(R.id.image);
            // |= keeps a match found on any row.
            answer |= question.equals("NAME OF THE COMMON LAND") && text.equals("Ramnagar");
            photo |= question.equals("PHOTOS OF THE LAND") && image.getVisibility() == View.VISIBLE && image.getDrawable() != null;
        }
        assertTrue(answer);
        assertTrue(photo);
        // Each question looked up closes what it opened.
        assertEquals(0, Fixtures.leftOpen("Mapping", open).size());
    }

    @Test
    public void aFormCheckedBelowTheRowsOnScreenIsViewed() {
        SQLiteDatabase db = Fixtures.app().openOrCreateDatabase("Mapping", 0, null);
        // Adds Form_3 to Form_8, so the list has eight rows, with Form_8 at position 7.
        for (int i = 3; i <= 8; i++) {
            db.execSQL("INSERT INTO form_ans2(formname, date, values_form, form_type) VALUES(?, '2026-12-17 10:00:00', '{}', '5')", new Object[]{"Form_" + i});
        }
        Savedform_mapping screen = openSavedForms();
        // Fewer child views than items means position 7 is off screen, so the view must follow the
        // checked position rather than a child view.
        assertTrue(list(screen).getChildCount() < 8);
        list(screen).setItemChecked(7, true);
        screen.findViewById(R.id.L0000271).performClick();
        assertEquals("Form_8", shadowOf(screen).getNextStartedActivity().getStringExtra("formname"));
    }

    @Test
    public void sendPostsTheCheckedFormsAndKeepsARefusedOne() throws Exception {
        // A form saved without answers, which the server refuses.
        Fixtures.app().openOrCreateDatabase("Mapping", 0, null).execSQL(
                "INSERT INTO form_ans2(formname, date, values_form, form_type) VALUES('Empty_form', '2026-12-17 10:00:00', '{}', '5')");
        Savedform_mapping screen = openSavedForms();
        // Checks the point, the polygon and the empty form.
        for (int i = 0; i < 3; i++) {
            list(screen).setItemChecked(i, true);
        }
        screen.findViewById(R.id.L0000418).performClick();
        // Runs what the send posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject sent = storedForm(polygon);
        assertNotNull(sent);
        // The answers are sent as a JSON string inside the form.
        assertEquals("Ramnagar", new JSONObject(sent.getString("answers")).getString("95"));
        assertEquals("25.4,74.5;25.4,74.51;25.41,74.51;", sent.getString("geolocation"));
        // The category is trimmed before it is compared.
        assertEquals("Polygon", sent.getString("category").trim());
        assertEquals("1", sent.getString("user_id"));
        assertEquals("50001", sent.getString("village_id"));
        assertEquals("Actual", sent.getString("form_data_type"));
        assertFalse(sent.getString("photo").isEmpty());
        JSONArray images = new JSONArray(sent.getString("images"));
        // The polygon's single photo is sent as one image entry, for question 101.
        assertEquals(1, images.length());
        assertEquals("101", images.getJSONObject(0).getString("question_id"));
        JSONObject withoutPhoto = storedForm(point);
        assertTrue(withoutPhoto.optString("photo").isEmpty());
        assertEquals(0, new JSONArray(withoutPhoto.getString("images")).length());
        // The refused form never reaches the store and is reported by a toast.
        assertEquals(null, storedForm("Empty_form"));
        assertTrue(ShadowToast.showedToast("The form has no answers"));

        // Only the refused row remains; sent rows are deleted.
        assertEquals(1, DatabaseUtils.queryNumEntries(screen.openOrCreateDatabase("Mapping", 0, null), "form_ans2"));
        assertEquals(1, shown(screen).size());
        assertTrue(shown(screen).get(0).startsWith("Form name : Empty_form"));
        list(screen).setItemChecked(0, true);
        screen.findViewById(R.id.L0000271).performClick();
        assertEquals("Empty_form", shadowOf(screen).getNextStartedActivity().getStringExtra("formname"));
    }

    @Test
    public void twoRowsOfOneNameAreSentAsOneForm() throws Exception {
        SQLiteDatabase db = Fixtures.app().openOrCreateDatabase("Mapping", 0, null);
        // A second row under the point's name.
        db.execSQL("INSERT INTO form_ans2(formname, date, values_form, form_type) VALUES(?, '2026-12-17 10:00:00', '{\"95\":\"Kheda\"}', '5')", new Object[]{point});
        Savedform_mapping screen = openSavedForms();
        list(screen).setItemChecked(0, true);
        screen.findViewById(R.id.L0000418).performClick();
        assertNotNull(storedForm(point));
        // Both rows of that name are gone after one send, leaving the polygon's row.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "form_ans2"));
    }

    @Test
    public void aFormWhosePostFailsAfterAnAcceptedOneIsKept() throws Exception {
        Savedform_mapping screen = openSavedForms();
        list(screen).setItemChecked(0, true);
        screen.findViewById(R.id.L0000418).performClick();
        assertNotNull(storedForm(point));
        // The point was accepted, so the polygon is now row 0, and its post fails with the server
        // stopped.
        AppHost.stopServer();
        list(screen).setItemChecked(0, true);
        screen.findViewById(R.id.L0000418).performClick();
        assertEquals(1, DatabaseUtils.queryNumEntries(screen.openOrCreateDatabase("Mapping", 0, null), "form_ans2"));
        assertEquals(1, shown(screen).size());
        assertTrue(shown(screen).get(0).startsWith("Form name : " + polygon));
        assertEquals(null, storedForm(polygon));
    }

    @Test
    public void withoutANetworkNothingIsSent() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) Fixtures.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Savedform_mapping screen = openSavedForms();
        // The network is removed after the screen opens, so it is missing only when send is
        // clicked.
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = stored().length();
        list(screen).setItemChecked(0, true);
        screen.findViewById(R.id.L0000418).performClick();
        assertTrue(ShadowToast.showedToast(Config.getLabel(screen, "L0000707")));
        // The store is unchanged and both forms stay listed.
        assertEquals(before, stored().length());
        assertEquals(2, shown(screen).size());
    }
}
