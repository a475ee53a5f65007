package fes.app.com.crowd;

import android.app.Activity;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Spinner;

import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipInputStream;

import fes.app.com.crowd.Map.Config;
import fes.app.com.crowd.Map.SplashScreen;
import fes.app.com.crowd.Map.User_Registration;
import fes.app.com.crowd.pointline.GeoTrace;
import stubs.AppHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user has before the later screens: a registration, the village database, a fast network,
 * and a traced geometry handed on by the map.
 */
public final class Fixtures {

    private Fixtures() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** FileProvider keeps the roots it read in a static cache; each test has new folders. */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A registered user (user_id 1) with the village database from the stub server, on a fast link. */
    public static void registeredUser() throws Exception {
        forgetFileProviderRoots();
        AppHost.startServer();
        AppHost.grantPermissions();
        // On a device the public folders lie inside external storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        Robolectric.buildActivity(SplashScreen.class).setup();
        // The labels come from the label server when the registration screen opens.
        Robolectric.buildActivity(User_Registration.class).setup();
        AppHost.idleUntil(() -> Config.getLabel(app(), "L0000327") != null, 20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        app().getSharedPreferences("Registration", 0).edit().putInt("user_id", 1).putInt("user_flag", 2).commit();
        File data = new File(app().getExternalFilesDir("") + "/Download/FES/data/com.fes.data");
        data.mkdirs();
        try (InputStream zip = new URL("https://db.crowdmap.example/files/village_data_3.zip").openStream();
             ZipInputStream entries = new ZipInputStream(zip)) {
            entries.getNextEntry();
            Files.copy(entries, new File(data, "village_data.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities fast = ShadowNetworkCapabilities.newInstance();
        shadowOf(fast).setLinkDownstreamBandwidthKbps(20000);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), fast);
    }

    /** The handles on the app's database of this name that are open now. */
    @SuppressWarnings("unchecked")
    public static List<SQLiteDatabase> openDatabases(String name) throws Exception {
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        List<SQLiteDatabase> open = new ArrayList<>();
        for (SQLiteDatabase db : (List<SQLiteDatabase>) active.invoke(null)) {
            if (db.isOpen() && db.getPath().endsWith(File.separator + name)) {
                open.add(db);
            }
        }
        return open;
    }

    /** The handles on the database that were opened since the list before and are still open. */
    public static List<SQLiteDatabase> leftOpen(String name, List<SQLiteDatabase> before) throws Exception {
        List<SQLiteDatabase> open = openDatabases(name);
        open.removeAll(before);
        return open;
    }

    /** The spinner's items, the prompt row (null) first. */
    public static List<Object> items(Spinner s) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) {
            items.add(s.getItemAtPosition(i));
        }
        return items;
    }

    /** Picks the spinner's item with this text, as a user's tap does, and lets the listener run. */
    public static void choose(Spinner s, String item) {
        int position = items(s).indexOf(item);
        if (position < 1) {
            throw new AssertionError(item + " is not listed");
        }
        s.setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the options-menu item with this title. */
    public static void menu(Activity activity, String title) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) {
                activity.onOptionsItemSelected(item);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * With a camera present, Finish asks it for a site photo; the "camera" writes a small JPEG to
     * the file it was given and answers OK. Returns the camera's intent.
     */
    public static Intent takeSitePhoto(GeoTrace map) throws Exception {
        ComponentName camera = new ComponentName("cam.era", "cam.era.Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(map.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(map.getPackageManager()).addIntentFilterForActivity(camera, capture);
        menu(map, "Finish");
        Intent asked = shadowOf(map).getNextStartedActivity();
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream photo = new FileOutputStream(new File(map.getExternalFilesDir("") + "/Pictures", out.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        shadowOf(map).receiveResult(asked, Activity.RESULT_OK, null);
        return asked;
    }

    /** Traces a geometry on GeoTrace ("GeoPoint", "Polygon" or "Polyline") and returns the form it opens. */
    public static Intent trace(String kind, double[]... points) throws Exception {
        return trace(kind, false, points);
    }

    public static Intent trace(String kind, boolean sitePhoto, double[]... points) throws Exception {
        GeoTrace map = Robolectric.buildActivity(GeoTrace.class).setup().get();
        menu(map, kind);
        for (double[] p : points) {
            map.singleTapConfirmedHelper(new GeoPoint(p[0], p[1]));
        }
        if (sitePhoto) {
            takeSitePhoto(map);
        } else {
            menu(map, "Finish");
        }
        return shadowOf(map).getNextStartedActivity();
    }
}
