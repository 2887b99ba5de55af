/*
 * Stand-in for the Dart half of the app (Flutter, which no registry serves), and the app's start
 * (README): under Robolectric it starts the app as Android does, App from the manifest, its content
 * providers, then MainActivity through its lifecycle, on a device whose battery reads 80 % and
 * whose microphone hears a quiet room in real time. It delivers the channel calls of the file
 * named by -Dcalls, one a line: channel, method and, optionally, JSON arguments, separated by
 * blanks (# starts a comment). Each call goes through the engine's DartExecutor.callFromDart; its
 * reply is printed, then every call the app has made to Dart since. Services the app starts and
 * stops are run and ended as Android would.
 */
package dart;

import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.BatteryManager;
import android.os.Looper;

import com.briretix.flutterappfactory.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DartSide {
    private static final int SAMPLE_RATE = 16000;

    private PrintStream out;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private DartExecutor dart;
    private int printed;

    @Test
    public void start() throws Exception {
        run(Files.readAllLines(Paths.get(System.getProperty("calls"))), System.out);
    }

    public void run(List<String> calls, PrintStream out) throws Exception {
        this.out = out;
        // Android creates the manifest's content providers as the app starts; Robolectric does not.
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // Android's own battery broadcast also carries status, health, voltage, temperature and
        // other extras. This one carries only level, scale and plugged, so a receiver asking for
        // any other extra gets the default value it passes in.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / SAMPLE_RATE);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                Arrays.fill(data, offset, offset + size, (short) 0);
                return size;
            }
        });
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        dart = activity.get().getFlutterEngine().getDartExecutor();
        settle();
        for (String line : calls) {
            String call = line.replaceFirst("#.*", "").trim();
            if (call.isEmpty()) {
                continue;
            }
            String[] parts = call.split("\\s+", 3);
            Object arguments = parts.length > 2 ? fromJson(new JSONTokener(parts[2]).nextValue()) : null;
            out.println("> " + call);
            // What the app prints itself gets a line of its own.
            ByteArrayOutputStream printedByApp = new ByteArrayOutputStream();
            PrintStream stdout = System.out;
            System.setOut(new PrintStream(printedByApp, true));
            DartExecutor.Reply reply;
            try {
                reply = dart.callFromDart(parts[0], parts[1], arguments);
            } finally {
                System.setOut(stdout);
            }
            if (printedByApp.size() > 0) {
                out.println("  app printed: " + printedByApp);
            }
            out.println("< " + reply);
            settle();
        }
        out.println("> (the app goes to the background and ends)");
        activity.pause().stop().destroy();
        settle();
        ShadowAudioRecord.clearSource();
    }

    // Lets the app's posted work run for a moment, runs the services it started, ends those it
    // stopped, and prints the calls it has sent to Dart.
    private void settle() {
        ShadowApplication shadowApp = shadowOf(app);
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; ) {
                String name = intent.getComponent().getClassName();
                ServiceController<? extends Service> service = services.get(name);
                if (service == null) {
                    service = Robolectric.buildService(serviceClass(name), intent).create();
                    services.put(name, service);
                    out.println("  service started: " + name);
                }
                // Every start is delivered with start id 1. Android instead gives each start of a
                // running service a new, increasing id, which is what stopSelf(int) compares
                // against.
                service.withIntent(intent).startCommand(0, 1);
            }
            for (Intent intent; (intent = shadowApp.getNextStoppedService()) != null; ) {
                ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
                if (service != null) {
                    // Here a stop request always destroys the service, even one that is still
                    // bound. Android keeps a stopped service alive until its auto-create bindings
                    // are gone.
                    service.destroy();
                    out.println("  service stopped: " + intent.getComponent().getClassName());
                }
            }
            List<DartExecutor.Sent> sent = dart.sentToDart();
            for (; printed < sent.size(); printed++) {
                out.println("  to Dart: " + sent.get(printed));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // JSON as Flutter's codec hands it to the app: maps, lists, Integer, Long, Double, Boolean, String, null.
    static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
