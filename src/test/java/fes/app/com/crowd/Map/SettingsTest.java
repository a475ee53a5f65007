/*
 * Exercises the settings screen, reached through the map's menu, starting from the user state that
 * Fixtures.registeredUser sets up before each test. Each test opens the screen with openSettings,
 * then reads preference titles or calls the update preference's click listener directly. It then
 * watches the shadowed download manager, toasts and dialogs for the outcome. The update tests
 * overwrite update.json under AppHost.DATA to choose the offered version, and restore its earlier
 * contents in a finally block so later tests see the original offer.
 */
package fes.app.com.crowd.Map;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import fes.app.com.crowd.Fixtures;
import fes.app.com.crowd.R;
import fes.app.com.crowd.pointline.GeoTrace;
import fes.app.com.crowd.pointline.Savedform_mapping;
import stubs.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen's language and versions, and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs before every test, so each one starts from the same user state that
     * Fixtures.registeredUser writes.
     */
    @Before
    public void registeredUser() throws Exception {
        Fixtures.registeredUser();
    }

    private MapSettings openSettings() {
        // The settings screen is opened the way a user reaches it: the map is built and its
        // Settings item chosen, and the intent the map started is replayed into a new MapSettings
        // so that screen receives whatever the map put in it.
        GeoTrace map = Robolectric.buildActivity(GeoTrace.class).setup().get();
        Fixtures.menu(map, "Settings");
        return Robolectric.buildActivity(MapSettings.class, shadowOf(map).getNextStartedActivity()).setup().get();
    }

    private static ShadowDownloadManager downloads() {
        // The download manager is an application system service, so its shadow holds requests
        // across activities; the tests count and read the queued requests there.
        return shadowOf((DownloadManager) Fixtures.app().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private static void checkForUpdate(MapSettings settings) {
        Preference update = settings.findPreference("update_app");
        // Asserts that the preference carries the L0000431 label before firing it, and calls its
        // click listener directly instead of clicking a view.
        assertEquals(Config.getLabel(settings, "L0000431"), update.getTitle().toString());
        update.getOnPreferenceClickListener().onPreferenceClick(update);
    }

    @Test
    public void languagesAndVersions() {
        MapSettings settings = openSettings();
        // Each title joins a label with the version, so the Hindi screen below shows the same 3.3
        // after a translated label.
        assertEquals("App version 3.3", settings.findPreference("pref_app_version").getTitle().toString());
        assertEquals("Question version 2019-01-20", settings.findPreference("pref_que_version").getTitle().toString());
        ListPreference language = (ListPreference) settings.findPreference("change_language");
        assertEquals(Arrays.asList("English", "Hindi"), Arrays.asList(language.getEntries()));

        // Fires the change listener as the list preference would when Hindi is picked; the screen
        // is expected to store language id "2" in questiondata, finish, and start itself again.
        language.getOnPreferenceChangeListener().onPreferenceChange(language, "Hindi");
        assertEquals("2", settings.getSharedPreferences("questiondata", 0).getString("langID", ""));
        assertTrue(settings.isFinishing());
        Intent again = shadowOf(settings).getNextStartedActivity();
        MapSettings hindi = Robolectric.buildActivity(MapSettings.class, again).setup().get();
        assertEquals("ऐप संस्करण 3.3", hindi.findPreference("pref_app_version").getTitle().toString());
    }

    @Test
    public void aNewerVersionIsDownloadedAndAForeignApkIsNotInstalled() throws Exception {
        MapSettings settings = openSettings();
        checkForUpdate(settings);
        // The check ends asynchronously, so the test polls for up to 10000 ms until exactly one
        // download request is queued.
        AppHost.idleUntil(() -> downloads().getRequestCount() == 1, 10000);
        assertTrue(ShadowToast.showedToast(Config.getLabel(settings, "L0000726")));
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(0));
        // With 3.4 offered against the installed 3.3, the URL is the server's apk folder plus the
        // offered file name.
        assertEquals("https://updates.example/apk/crowd-3.4.apk", request.getUri().toString());

        // The download manager fetches the file, then says it is complete.
        File apk = new File(request.getDestination().getPath());
        // Robolectric's download manager fetches nothing, so the test does it: it creates the
        // destination folder and copies the URL's bytes there before broadcasting completion.
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        settings.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // After the completion broadcast, the screen is expected to delete the apk, and no
        // installer activity may be started.
        AppHost.idleUntil(() -> !apk.exists(), 5000);
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    /** The update server offers this version; returns what it offered before. */
    private static String offer(String version) throws Exception {
        // Keeps the current offer for the caller to restore, then overwrites the file with JSON
        // naming the version and crowd-<version>.apk.
        File update = new File(AppHost.DATA, "update.json");
        String data = new String(Files.readAllBytes(update.toPath()), "UTF-8");
        Files.write(update.toPath(), ("{\"version\": \"" + version + "\", \"file\": \"crowd-" + version + ".apk\"}").getBytes("UTF-8"));
        return data;
    }

    @Test
    public void aVersionIsComparedPartByPart() throws Exception {
        // 3.10 must count as newer than 3.3: part by part, 3 equals 3 and then 10 > 3, whereas
        // read as a decimal 3.10 is less than 3.3.
        String data = offer("3.10");
        try {
            checkForUpdate(openSettings());
            AppHost.idleUntil(() -> downloads().getRequestCount() == 1, 10000);
        } finally {
            // Restores the old offer even if the wait fails, so later tests see the original
            // version.
            Files.write(new File(AppHost.DATA, "update.json").toPath(), data.getBytes("UTF-8"));
        }
        assertEquals("https://updates.example/apk/crowd-3.10.apk", shadowOf(downloads().getRequest(0)).getUri().toString());
    }

    @Test
    public void theSameVersionNeedsNoUpdate() throws Exception {
        File update = new File(AppHost.DATA, "update.json");
        // An offer equal to the installed 3.3 must queue nothing; the test waits for the L0000727
        // toast instead of a request.
        String data = offer("3.3");
        try {
            MapSettings settings = openSettings();
            checkForUpdate(settings);
            AppHost.idleUntil(() -> ShadowToast.showedToast(Config.getLabel(settings, "L0000727")), 10000);
        } finally {
            Files.write(update.toPath(), data.getBytes("UTF-8"));
        }
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void savedFormsPendingAreToBeSentFirst() throws Exception {
        // Creates the saved-forms table if needed and inserts one pending form, so the update
        // check finds data not yet sent.
        Fixtures.app().openOrCreateDatabase("Mapping", 0, null).execSQL(
                "CREATE TABLE IF NOT EXISTS form_ans2(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, formname VARCHAR, date VARCHAR, values_form TEXT, form_type VARCHAR)");
        Fixtures.app().openOrCreateDatabase("Mapping", 0, null).execSQL(
                "INSERT INTO form_ans2(formname, date, values_form, form_type) VALUES('Pending', '2026-12-17 10:00:00', '{\"95\":\"Kheda\"}', '5')");
        Robolectric.buildActivity(Savedform_mapping.class).setup();
        MapSettings settings = openSettings();
        checkForUpdate(settings);
        // With a pending form, the click shows a dialog, whose L0000228 text is asserted, instead
        // of checking the server.
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals(Config.getLabel(settings, "L0000228"), ((TextView) asked.findViewById(R.id.L0000228)).getText().toString());
        // The sleep and idle give any background work time to act, so the asserts that follow show
        // no download was queued and no up-to-date toast appeared.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, downloads().getRequestCount());
        assertFalse(ShadowToast.showedToast(Config.getLabel(settings, "L0000727")));
    }
}
