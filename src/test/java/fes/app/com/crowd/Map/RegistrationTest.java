package fes.app.com.crowd.Map;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fes.app.com.crowd.R;
import stubs.AppHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2 to 4 on the registration screen, reached from the launcher on a first run, against the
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
        language.setSelection(2);
        AppHost.idleUntil(() -> text(R.id.L0000419).equals("पहला नाम"), 5000);
        assertEquals("जमा करें", text(R.id.L0000427));
        assertEquals("2", screen.getSharedPreferences("questiondata", 0).getString("langID", ""));
    }
}
