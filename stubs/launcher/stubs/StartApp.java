package stubs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fes.app.com.crowd.Map.SplashScreen;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app from its launcher activity under Robolectric with the
 * stub server up, as its users start it, and prints each screen it reaches with its visible texts.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The app prints much of its own; only the screens go to the real output.
        PrintStream out = System.out;
        System.setOut(new PrintStream(new ByteArrayOutputStream()));
        try {
            AppHost.startServer();
            AppHost.grantPermissions();
            Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
            for (int step = 0; step < 5 && screen != null; step++) {
                AppHost.pass(2000);
                final Activity shown = screen;
                long deadline = System.currentTimeMillis() + 5000;
                Intent next;
                while ((next = shadowOf(shown).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle();
                    AppHost.runStartedServices();
                    Thread.sleep(50);
                }
                out.println("== " + shown.getClass().getSimpleName());
                for (String text : AppHost.visibleTexts(shown)) {
                    out.println("   " + text);
                }
                screen = next == null ? null : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            System.setOut(out);
        }
    }
}
