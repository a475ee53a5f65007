package fes.app.com.crowd.Map;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.modules.OfflineTileProvider;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import fes.app.com.crowd.Fixtures;
import fes.app.com.crowd.R;
import fes.app.com.crowd.pointline.GeoTrace;
import stubs.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Offline map tiles for a block, chosen from the map-data server's lists, downloaded and
 * shown on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapsTest {

    private Mbtile_Download screen;

    @Before
    public void openFromTheMap() throws Exception {
        Fixtures.registeredUser();
        GeoTrace map = Robolectric.buildActivity(GeoTrace.class).setup().get();
        Fixtures.menu(map, "Offline maps");
        screen = Robolectric.buildActivity(Mbtile_Download.class, shadowOf(map).getNextStartedActivity()).setup().get();
        AppHost.idleUntil(() -> spinner(R.id.spinner_state).getCount() > 1, 10000);
    }

    private Spinner spinner(int id) {
        return screen.findViewById(id);
    }

    private List<Object> items(int id) {
        return Fixtures.items(spinner(id));
    }

    /** Picks the item and waits for the level below it to be listed (when one is). */
    private void choose(int id, String item, int next) throws Exception {
        Fixtures.choose(spinner(id), item);
        AppHost.idleUntil(() -> next == 0 || spinner(next).getAdapter() != null && spinner(next).getCount() > 1, 10000);
    }

    private void download() throws Exception {
        screen.findViewById(R.id.L0000297).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blockTilesAreDownloadedAndShownOnTheMap() throws Exception {
        assertEquals(Arrays.asList(null, "Rajasthan", "Madhya Pradesh"), items(R.id.spinner_state));
        download();
        assertTrue(ShadowToast.showedToast(Config.getLabel(screen, "L0000715")));
        choose(R.id.spinner_state, "Rajasthan", R.id.spinner_district);
        assertEquals(Arrays.asList(null, "Bhilwara", "Udaipur"), items(R.id.spinner_district));
        download();
        assertTrue(ShadowToast.showedToast(Config.getLabel(screen, "L0000714")));
        choose(R.id.spinner_district, "Bhilwara", R.id.spinner_block);
        assertEquals(Arrays.asList(null, "Mandal", "Asind"), items(R.id.spinner_block));
        download();
        assertTrue(ShadowToast.showedToast(Config.getLabel(screen, "L0000713")));
        choose(R.id.spinner_block, "Mandal", 0);

        download();
        AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null, 10000);
        List<Intent> ran = AppHost.runStartedServices();
        assertEquals(DownloadService.class.getName(), ran.get(0).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        File tiles = new File(screen.getExternalFilesDir("") + "/FES_CLART/OfflineLayers/Rajasthan_Bhilwara_Mandal.mbtiles");
        assertTrue(tiles.length() > 0);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(Config.getLabel(screen, "L0000697"), ((TextView) done.findViewById(R.id.text_dialog)).getText().toString());

        GeoTrace map = Robolectric.buildActivity(GeoTrace.class).setup().get();
        MapView shown = (MapView) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
        OfflineTileProvider provider = (OfflineTileProvider) shown.getTileProvider();
        assertEquals(1, provider.getArchives().length);
    }

    @Test
    public void anotherStateClearsTheLevelsBelowIt() throws Exception {
        choose(R.id.spinner_state, "Rajasthan", R.id.spinner_district);
        choose(R.id.spinner_district, "Bhilwara", R.id.spinner_block);
        choose(R.id.spinner_block, "Asind", 0);
        choose(R.id.spinner_state, "Madhya Pradesh", R.id.spinner_district);
        assertEquals(Arrays.asList(null, "Dewas"), items(R.id.spinner_district));
        assertEquals(null, spinner(R.id.spinner_block).getAdapter());
        download();
        assertTrue(ShadowToast.showedToast(Config.getLabel(screen, "L0000714")));
        choose(R.id.spinner_district, "Dewas", R.id.spinner_block);
        assertEquals(Arrays.asList(null, "Bagli"), items(R.id.spinner_block));
        download();
        assertTrue(ShadowToast.showedToast(Config.getLabel(screen, "L0000713")));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    @Test
    public void aNameWithAnAmpersandReachesTheServerWhole() throws Exception {
        File data = new File(AppHost.DATA, "mapdata.json");
        String before = new String(java.nio.file.Files.readAllBytes(data.toPath()), "UTF-8");
        java.nio.file.Files.write(data.toPath(), before.replace("\"Udaipur\"", "\"Udaipur & Salumbar\"").getBytes("UTF-8"));
        try {
            choose(R.id.spinner_state, "Rajasthan", R.id.spinner_district);
            choose(R.id.spinner_district, "Udaipur & Salumbar", R.id.spinner_block);
        } finally {
            java.nio.file.Files.write(data.toPath(), before.getBytes("UTF-8"));
        }
        assertEquals(Arrays.asList(null, "Girwa"), items(R.id.spinner_block));
    }

    @Test
    public void aBlockWithoutTilesIsRefused() throws Exception {
        // The map-data server lists a block for which it has no tiles any more.
        File data = new File(AppHost.DATA, "mapdata.json");
        String before = new String(java.nio.file.Files.readAllBytes(data.toPath()), "UTF-8");
        choose(R.id.spinner_state, "Rajasthan", R.id.spinner_district);
        choose(R.id.spinner_district, "Udaipur", R.id.spinner_block);
        choose(R.id.spinner_block, "Girwa", 0);
        java.nio.file.Files.write(data.toPath(), before.replace("\"080201\"", "\"080299\"").getBytes("UTF-8"));
        try {
            download();
            AppHost.idleUntil(() -> ShadowToast.showedToast(Config.getLabel(screen, "L0000704")), 10000);
        } finally {
            java.nio.file.Files.write(data.toPath(), before.getBytes("UTF-8"));
        }
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }
}
