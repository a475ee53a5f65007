/*
 * Drives the tracing map. Menu items choose point, polyline or polygon mode, and
 * singleTapConfirmedHelper adds points as taps would. Finish or a camera photo then starts the
 * questionnaire with the geometry in the intent's extras. Polygon points are read back through
 * GetValueFromDatabase, so they are stored as they are tapped. The Flag extra separates the cases:
 * 1 for a point, 2 for a polygon with a photo, 3 for a polyline with a photo, and 4 for a polygon
 * finished from the menu. A last test checks that an .mbtiles file in the offline layers folder
 * becomes a tile archive.
 */
package fes.app.com.crowd.pointline;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.modules.OfflineTileProvider;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import fes.app.com.crowd.DATA.GetValueFromDatabase;
import fes.app.com.crowd.Fixtures;
import fes.app.com.crowd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tracing on the map hands the geometry to the questionnaire; the point marker's
 * popup opens the site photo.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoTraceTest {

    private GeoTrace map = Robolectric.buildActivity(GeoTrace.class).setup().get();

    @Before
    public void forgetFileProviderRoots() throws Exception {
        Fixtures.forgetFileProviderRoots();
    }

    private void menu(String title) {
        Fixtures.menu(map, title);
        // A menu action may post work to the main looper, so idling lets that work run before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(double lat, double lon) {
        // Calls the map's tap handler directly with the geographic point, which skips
        // screen-to-map projection.
        map.singleTapConfirmedHelper(new GeoPoint(lat, lon));
    }

    private void cameraTakesPhoto() throws Exception {
        Intent camera = Fixtures.takeSitePhoto(map);
        // The camera must receive a content URI under the app's FileProvider authority.
        assertEquals("fes.app.com.crowd.provider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
    }

    @Test
    public void polygonGivesItsAreaAndStartsTheForm() {
        menu("Polygon");
        tap(0, 0);
        tap(0, 0.01);
        // Two points are too few for a polygon: Finish shows too_few_points and starts nothing.
        menu("Finish");
        assertEquals(map.getString(R.string.too_few_points), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(map).getNextStartedActivity());
        tap(0.01, 0.01);
        tap(0.01, 0);
        assertEquals(4, new GetValueFromDatabase().get_Polygonpointsnumber(map));
        // Points are stored in tap order as "lat,lon;" pairs.
        assertEquals("0.0,0.0;0.0,0.01;0.01,0.01;0.01,0.0;", new GetValueFromDatabase().getPolygonString(map));
        menu("Finish");
        Intent form = shadowOf(map).getNextStartedActivity();
        assertEquals(dynamic_form.class.getName(), form.getComponent().getClassName());
        assertEquals(4, form.getIntExtra("Flag", 0));
        assertEquals("polygon", form.getStringExtra("GeoTrace"));
        // A square of 0.01 degrees at the equator: R^2 * (0.01 deg in rad) * sin(0.01 deg) = 123.92 ha.
        assertEquals(123.92, Double.parseDouble(form.getStringExtra("polygon_area")), 0.02);
        // Finishing from the menu hands on no photo.
        assertNull(form.getStringExtra("imagePath"));
    }

    @Test
    public void polylineGivesItsLengthAndAPhotoIsHandedOn() throws Exception {
        menu("Polyline");
        tap(0, 0);
        menu("Finish");
        // A single point is too few for a polyline, so Finish starts nothing.
        assertNull(shadowOf(map).getNextStartedActivity());
        tap(0, 0.01);
        tap(0.01, 0.01);
        // With three points traced, the photo result itself starts the form.
        cameraTakesPhoto();
        Intent form = shadowOf(map).getNextStartedActivity();
        assertEquals(3, form.getIntExtra("Flag", 0));
        assertEquals("polyline", form.getStringExtra("GeoTrace"));
        // Two legs of 0.01 degrees on osmdroid's sphere: 2 * 1113.19 m.
        assertEquals(2226.39, Double.parseDouble(form.getStringExtra("polyline_distance")), 0.02);
        // The image path handed on names a file on disk, not the content URI given to the camera.
        assertTrue(new File(form.getStringExtra("imagePath")).exists());
    }

    @Test
    public void polygonWithAPhotoIsFlagTwo() throws Exception {
        menu("Polygon");
        tap(0, 0);
        tap(0, 0.01);
        tap(0.01, 0.01);
        cameraTakesPhoto();
        Intent form = shadowOf(map).getNextStartedActivity();
        // A polygon handed on with a photo is flag 2, whereas finishing from the menu gives 4.
        assertEquals(2, form.getIntExtra("Flag", 0));
        assertTrue(form.getStringExtra("imagePath").endsWith(".jpg"));
    }

    private Button popupButton() {
        // Returns the first marker among the overlays; in the point test, that is the one placed
        // by the tap.
        for (Overlay overlay : map.map.getOverlays()) {
            if (overlay instanceof Marker) {
                // A tap on the marker opens its info window, which osmdroid fills before it shows.
                ((Marker) overlay).showInfoWindow();
                assertTrue(((Marker) overlay).isInfoWindowShown());
                return ((Marker) overlay).getInfoWindow().getView().findViewById(R.id.bubble_moreinfo);
            }
        }
        throw new AssertionError("no marker");
    }

    @Test
    public void pointMarkerPopupOpensThePhoto() throws Exception {
        menu("GeoPoint");
        menu("Finish");
        // In point mode, Finish before any tap starts nothing.
        assertNull(shadowOf(map).getNextStartedActivity());
        tap(21.5, 78.25);
        popupButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Before a photo exists, the popup button only shows a toast.
        assertEquals("Button clicked", ShadowToast.getTextOfLatestToast());
        cameraTakesPhoto();
        Intent form = shadowOf(map).getNextStartedActivity();
        assertEquals(1, form.getIntExtra("Flag", 0));
        // The GeoPoint extra is the tapped point written as "lat,lon".
        assertEquals("21.5,78.25", form.getStringExtra("GeoPoint"));
        // Once a photo exists, the same button opens it with ACTION_VIEW through the FileProvider.
        popupButton().performClick();
        Intent view = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("fes.app.com.crowd.provider", view.getData().getAuthority());
    }

    @Test
    public void showsDownloadedOfflineTiles() {
        Context app = RuntimeEnvironment.getApplication();
        // The map reads .mbtiles files from FES_CLART/OfflineLayers under the app's external files
        // folder.
        File layers = new File(app.getExternalFilesDir("") + "/FES_CLART/OfflineLayers");
        layers.mkdirs();
        File tiles = new File(layers, "Goa_North_Bardez.mbtiles");
        // An empty database with the MBTiles metadata and tiles tables is enough to count as one
        // archive.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tiles, null);
        db.execSQL("CREATE TABLE metadata(name TEXT, value TEXT)");
        db.execSQL("CREATE TABLE tiles(zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        db.close();
        // A new GeoTrace is built because the field's map was created before the tile file
        // existed.
        GeoTrace withTiles = Robolectric.buildActivity(GeoTrace.class).setup().get();
        OfflineTileProvider provider = (OfflineTileProvider) withTiles.map.getTileProvider();
        assertEquals(1, provider.getArchives().length);
    }
}
