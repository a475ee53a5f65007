package stubs;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the host's part that Robolectric leaves to its caller: it starts the stub server
 * (stubs/server.py) once per JVM, idles the main looper while the servers answer, lets delays pass,
 * runs the IntentServices the app starts and reads a screen's visible texts.
 */
public final class AppHost {

    private static final File STUBS = new File(System.getProperty("stubs.dir", "stubs"));
    private static final File WORK = new File(System.getProperty("stubs.work", "target/stubs"));
    /** The copy of stubs/data that the running server reads; a test may edit it. */
    public static final File DATA = new File(WORK, "data");
    /** What the server stored: users.json, forms.json. */
    public static final File STORE = new File(WORK, "store");

    private AppHost() {
    }

    private static boolean serverUp() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Starts the stub server with a fresh copy of its data and an empty store, unless it runs. */
    public static synchronized void startServer() throws Exception {
        if (serverUp()) {
            return;
        }
        for (File dir : new File[]{DATA, STORE}) {
            if (dir.exists()) {
                try (Stream<Path> files = Files.walk(dir.toPath())) {
                    files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
        }
        DATA.mkdirs();
        for (File file : new File(STUBS, "data").listFiles()) {
            Files.copy(file.toPath(), new File(DATA, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        final Process server = new ProcessBuilder("python3", new File(STUBS, "server.py").getPath(),
                "--data", DATA.getPath(), "--store", STORE.getPath(),
                "--cert", new File(WORK, "cert.pem").getPath(), "--key", new File(WORK, "key.pem").getPath())
                .redirectErrorStream(true).redirectOutput(new File(WORK, "server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long deadline = System.currentTimeMillis() + 10000;
        while (!serverUp()) {
            if (!server.isAlive() || System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("stub server did not start: see " + new File(WORK, "server.log"));
            }
            Thread.sleep(50);
        }
    }

    /** Stops the stub server, this JVM's one child process, so that its hosts can't be reached until startServer. */
    public static void stopServer() {
        ProcessHandle.current().children().forEach(process -> {
            process.destroy();
            process.onExit().join();
        });
    }

    /** Grants every permission the app asks for, as a user who answers yes. */
    public static void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
    }

    /** Idles the main looper until the condition holds, as the servers answer on other threads. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the app");
            }
            Thread.sleep(20);
        }
    }

    /** Lets the main looper's clock pass, running what was posted with a delay. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs each IntentService the app has started, as the system would, and returns their intents. */
    @SuppressWarnings("unchecked")
    public static List<Intent> runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> ran = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends IntentService> service = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildIntentService(service, intent).create().handleIntent().destroy();
            ran.add(intent);
        }
        return ran;
    }

    /** The texts a user sees on the activity's screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() == 0 && text instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        } else if (view instanceof Spinner) {
            Object item = ((Spinner) view).getSelectedItem();
            if (item != null) {
                texts.add("[" + item + "]");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
