/*
 * Exercises the launcher screen, which must start nothing at once and then, after 2000 ms on the
 * main looper, finish and start the next screen. The launch helper wraps that sequence and returns
 * the intent that was started. The tests check three cases: a first run seeds the bundled form
 * into questiondata and opens registration, a user_flag of 2 routes to the map, and a permission
 * grant that restarts the splash leaves routing to the new instance.
 */
package fes.app.com.crowd.Map;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import fes.app.com.crowd.pointline.GeoTrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher seeds the bundled form and, after its delay, routes the user.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private Intent launch() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Nothing may start before the delay has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advances the paused main looper's clock by 2000 ms, so the delayed routing runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunSeedsTheFormAndOpensRegistration() throws Exception {
        Intent next = launch();
        assertEquals(User_Registration.class.getName(), next.getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        String form = app.getSharedPreferences("questiondata", 0).getString("form", "");
        // The seeded form is JSON, and its data.forms array holds "Common Land" at index 1.
        assertEquals("Common Land", new org.json.JSONObject(form).getJSONObject("data").getJSONArray("forms").getJSONObject(1).getString("name"));
        assertTrue(app.getSharedPreferences("questiondata", 0).getBoolean("isdatadownloaded", false));
    }

    @Test
    public void aGrantThatRestartsTheSplashLeavesTheRoutingToTheNewOne() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Calls the permission callback directly with request code 1 and a granted write-storage
        // permission; the splash is expected to start a new SplashScreen.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(SplashScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // After the delay, this old instance must start nothing, or the user would be routed
        // twice.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void registeredUserGoesToTheMap() {
        // commit writes synchronously, so the flag is in place before launch builds the splash.
        RuntimeEnvironment.getApplication().getSharedPreferences("Registration", 0).edit().putInt("user_flag", 2).commit();
        assertEquals(GeoTrace.class.getName(), launch().getComponent().getClassName());
    }
}
