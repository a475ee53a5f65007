package fes.app.com.crowd.Map;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.app.Dialog;
import android.os.Looper;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import fes.app.com.crowd.Fixtures;
import fes.app.com.crowd.R;
import fes.app.com.crowd.pointline.GeoTrace;
import stubs.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The registration screen, reached from the launcher on a first run, against the
 * stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private User_Registration screen;

    @Before
    public void firstRun() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AppHost.pass(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        screen = Robolectric.buildActivity(User_Registration.class, next).setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private long rows(String table) {
        SQLiteDatabase db = screen.openOrCreateDatabase("Mapping", 0, null);
        return DatabaseUtils.queryNumEntries(db, table);
    }

    /**
     * Waits for the app to ask for the village database, runs the download service it started and
     * lets the unpacking delay pass; returns the dialog then shown.
     */
    private Dialog downloadVillageDatabase() throws Exception {
        AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null, 20000);
        assertEquals(DownloadDBService.class.getName(), AppHost.runStartedServices().get(0).getComponent().getClassName());
        AppHost.pass(5000);
        return ShadowDialog.getLatestDialog();
    }

    private Spinner spinner(int id) {
        return screen.findViewById(id);
    }

    private void choose(int spinner, String item) {
        Fixtures.choose(spinner(spinner), item);
    }

    private List<Object> items(int id) {
        return Fixtures.items(spinner(id));
    }

    @Test
    public void villageDatabaseIsDownloadedAndFillsTheLocationLists() throws Exception {
        Dialog done = downloadVillageDatabase();
        File db = new File(screen.getExternalFilesDir("") + "/Download/FES/data/com.fes.data/village_data.db");
        assertTrue(db.exists());
        done.findViewById(R.id.L0000327).performClick();
        assertEquals(Arrays.asList(null, "Goa", "Madhya Pradesh", "Rajasthan", "OTHER"), items(R.id.state));
        choose(R.id.state, "Rajasthan");
        assertEquals(Arrays.asList(null, "Bhilwara", "Udaipur", "OTHER"), items(R.id.district));
        choose(R.id.state, "OTHER");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.state_other).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.district_other).getVisibility());
        assertEquals(View.GONE, spinner(R.id.district).getVisibility());
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        // The message is shown in the language the label server gave.
        AppHost.idleUntil(() -> text(R.id.L0000419).equals("First name"), 20000);
        AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null, 20000);
        // The server's database changes version between the check and the download.
        File villages = new File(AppHost.DATA, "villages.json");
        String data = new String(Files.readAllBytes(villages.toPath()), "UTF-8");
        Files.write(villages.toPath(), data.replace("\"version\": \"3\"", "\"version\": \"4\"").getBytes("UTF-8"));
        try {
            AppHost.runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Files.write(villages.toPath(), data.getBytes("UTF-8"));
        }
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog);
        assertEquals(Config.getLabel(screen, "L0000701"), message.getText().toString());
    }

    private void type(int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private int registrations() throws Exception {
        File users = new File(AppHost.STORE, "users.json");
        return users.exists() ? new JSONArray(new String(Files.readAllBytes(users.toPath()), "UTF-8")).length() : 0;
    }

    @Test
    public void registerWithOrganisationAndForms() throws Exception {
        downloadVillageDatabase().findViewById(R.id.L0000327).performClick();
        choose(R.id.state, "Goa");
        choose(R.id.district, "North Goa");
        assertEquals(View.GONE, spinner(R.id.org_spinner).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edt_orgname).getVisibility());
        choose(R.id.state, "Rajasthan");
        choose(R.id.district, "Udaipur");
        choose(R.id.district, "Bhilwara");
        assertEquals(View.VISIBLE, spinner(R.id.org_spinner).getVisibility());
        assertEquals(Arrays.asList(null, "Seva Mandir", "Foundation for Ecological Security", "OTHER"), items(R.id.org_spinner));
        choose(R.id.org_spinner, "Seva Mandir");
        SharedPreferences forms = screen.getSharedPreferences("questiondata", 0);
        assertEquals("2026-12-01", forms.getString("date", ""));
        assertEquals("Private Land", new JSONObject(forms.getString("form", "")).getJSONObject("data").getJSONArray("forms").getJSONObject(1).getString("name"));

        int before = registrations();
        type(R.id.edt_lname, "Devi");
        type(R.id.edt_phone, "9876543210");
        screen.findViewById(R.id.L0000427).performClick();
        assertEquals("First Name is mandatory", ((EditText) screen.findViewById(R.id.edt_name)).getError().toString());
        type(R.id.edt_name, "Asha");
        type(R.id.edt_phone, "987654321");
        screen.findViewById(R.id.L0000427).performClick();
        assertEquals(Config.getLabel(screen, "L0000730"), ((EditText) screen.findViewById(R.id.edt_phone)).getError().toString());
        assertEquals(before, registrations());

        type(R.id.edt_phone, "9876543210");
        screen.findViewById(R.id.L0000427).performClick();
        assertEquals(before + 1, registrations());
        SharedPreferences user = screen.getSharedPreferences("Registration", 0);
        assertEquals(before + 1, user.getInt("user_id", 0));
        assertEquals(2, user.getInt("user_flag", 0));
        assertEquals("Seva Mandir", user.getString("org", null));
        assertEquals(GeoTrace.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The same phone again: the server refuses with its message and the screen stays.
        screen.findViewById(R.id.L0000427).performClick();
        assertTrue(ShadowToast.showedToast("This phone number is already registered"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AppHost.pass(2000);
        assertEquals(GeoTrace.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Submits the form and returns the registration the server stored last. */
    private JSONObject submit() throws Exception {
        screen.findViewById(R.id.L0000427).performClick();
        JSONArray users = new JSONArray(new String(Files.readAllBytes(new File(AppHost.STORE, "users.json").toPath()), "UTF-8"));
        return users.getJSONObject(users.length() - 1);
    }

    @Test
    public void anOrganisationTypedInADistrictWithoutAListIsSentAsTyped() throws Exception {
        downloadVillageDatabase().findViewById(R.id.L0000327).performClick();
        choose(R.id.state, "Rajasthan");
        choose(R.id.district, "Bhilwara");
        choose(R.id.org_spinner, "Seva Mandir");
        choose(R.id.state, "Goa");
        choose(R.id.district, "North Goa");
        type(R.id.edt_orgname, "Gram Sabha Mapusa");
        type(R.id.edt_name, "Rita");
        type(R.id.edt_lname, "Naik");
        type(R.id.edt_phone, "9988776655");
        JSONObject sent = submit();
        assertEquals("North Goa", sent.getString("district"));
        assertEquals("Gram Sabha Mapusa", sent.getString("orgname"));
        assertEquals("OTHER", sent.getString("org_id"));
    }

    @Test
    public void anOtherStateSendsTheTypedNames() throws Exception {
        downloadVillageDatabase().findViewById(R.id.L0000327).performClick();
        choose(R.id.state, "Rajasthan");
        choose(R.id.district, "Bhilwara");
        choose(R.id.state, "OTHER");
        type(R.id.state_other, "Sikkim");
        type(R.id.district_other, "E. Sikkim");
        type(R.id.edt_orgname, "Gram Sabha");
        type(R.id.edt_name, "Pema");
        type(R.id.edt_lname, "Lepcha");
        type(R.id.edt_phone, "9123456780");
        JSONObject sent = submit();
        assertEquals("Sikkim", sent.getString("state"));
        assertEquals("OTHER", sent.getString("state_id"));
        assertEquals("E. Sikkim", sent.getString("district"));
        assertEquals("OTHER", sent.getString("district_id"));
        assertEquals("Gram Sabha", sent.getString("orgname"));
        assertEquals("OTHER", sent.getString("org_id"));
    }

    @Test
    public void zipEntriesStayInsideTheDataFolder() throws Exception {
        String path = screen.getExternalFilesDir("") + "/Download/FES/";
        new File(path).mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path + "TEMP_9.zip"));
        for (String entry : new String[]{"../../../escaped.db", "village_data.db"}) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(entry.getBytes("UTF-8"));
            zip.closeEntry();
        }
        zip.close();
        screen.unpackZip(path, "TEMP_9.zip");
        AppHost.pass(5000);
        assertEquals("village_data.db", new String(Files.readAllBytes(new File(path + "data/com.fes.data/village_data.db").toPath()), "UTF-8"));
        assertFalse(new File(screen.getExternalFilesDir(""), "escaped.db").exists());
        assertFalse(new File(path + "TEMP_9.zip").exists());
    }

    @Test
    public void labelsComeFromTheLabelServerAndFollowTheLanguage() throws Exception {
        AppHost.idleUntil(() -> text(R.id.L0000419).equals("First name"), 20000);
        assertEquals(2, rows("lang_master"));
        assertEquals(78, rows("label_master"));
        assertEquals(156, rows("trans_master"));
        assertEquals("Submit", text(R.id.L0000427));
        assertEquals("Mobile number", text(R.id.L0000426));

        Spinner language = screen.findViewById(R.id.L0000423);
        assertEquals("Hindi", language.getAdapter().getItem(2));
        List<SQLiteDatabase> open = Fixtures.openDatabases("Mapping");
        language.setSelection(2, false);
        AppHost.idleUntil(() -> text(R.id.L0000419).equals("पहला नाम"), 5000);
        // Each label looked up closes what it opened.
        assertEquals(0, Fixtures.leftOpen("Mapping", open).size());
        assertEquals("जमा करें", text(R.id.L0000427));
        assertEquals("2", screen.getSharedPreferences("questiondata", 0).getString("langID", ""));
    }

    @Test
    public void theWaitingDialogClosesWhenTheLabelsFail() throws Exception {
        AppHost.idleUntil(() -> text(R.id.L0000419).equals("First name"), 20000);
        // The label server refuses the app's tool id.
        File labels = new File(AppHost.DATA, "labels.json");
        String data = new String(Files.readAllBytes(labels.toPath()), "UTF-8");
        Files.write(labels.toPath(), data.replace("\"T0000007\"", "\"T0000008\"").getBytes("UTF-8"));
        try {
            User_Registration refused = Robolectric.buildActivity(User_Registration.class).setup().get();
            AppHost.idleUntil(() -> !refused.pDialog.isShowing(), 10000);
        } finally {
            Files.write(labels.toPath(), data.getBytes("UTF-8"));
        }
        AppHost.stopServer();
        User_Registration unreachable = Robolectric.buildActivity(User_Registration.class).setup().get();
        AppHost.idleUntil(() -> !unreachable.pDialog.isShowing(), 10000);
    }
}
