/*
 * Drives the cloud-config client against a local MockWebServer along three paths. The first is the
 * flutter_houyimanager channel, called through the engine's DartExecutor. The second is
 * CloudConfig.start followed by an on-demand CloudConfig.request, whose JSON array is dispatched
 * to per-type callbacks and a list callback. The third is the repeating alarm that starts
 * CloudConfigHeartService for a scheduled fetch. All three share static state in CloudConfig and
 * the manager singletons, so @Before resets it. Callbacks run off the test thread and append to
 * one synchronized event list, which await polls while running the main looper.
 */
package cloudconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.input.cloudconfig.service.CloudConfigHeartService;
import com.baidu.input.cloudconfig.service.CloudConfigMainService;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Cloud config: the Flutter channel, the on-demand fetch with dispatch, and the scheduled fetch. */
@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {
    /**
     * The first item names its kind under type and the second under module, yet the expected
     * events show both reaching their typed callbacks. The third item has neither, so it is the
     * only one handed to the list callback.
     */
    static final String LIST = "[{\"_msgdc_id_\":\"1\",\"type\":\"theme\",\"payload\":{\"key\":\"k\",\"data\":\"dark\"}},"
            + "{\"_msgdc_id_\":\"2\",\"module\":\"ads\",\"payload\":{\"key\":\"k\",\"data\":\"off\"}},{\"v1\":1}]";

    /**
     * As a JUnit rule the server is started before each test and shut down after it; url() yields
     * addresses on that server.
     */
    @Rule public MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the listener and callbacks append from the client's worker threads
     * while the test thread reads the size.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    /** Each test starts as a fresh process would: nothing initialised. */
    @Before
    public void freshProcess() throws Exception {
        CloudConfig.initialized = false;
        CloudConfig.helper = null;
        // A last update time of 0 makes the first fetch of every test look like the first ever;
        // the alarm test later compares against the value a fetch writes here.
        CloudConfigManager.getInstance().setLastUpdateTime(0);
        // The singleton of app.network.CloudConfigManager is cleared through its private static
        // field, so the next getInstance builds a fresh one.
        Field manager = Class.forName("app.network.CloudConfigManager").getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /**
     * Polls for up to 10 seconds. Each round idles the main looper so that work posted to the main
     * thread, such as channel replies, gets to run before the condition is checked again.
     */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A library caller: records the requests, the V2 items by type and the V1 list. */
    CloudConfig.Builder libraryConfig() {
        RequestListener listener = new RequestListener() {
            @Override public void onRequestStart(String url, HashMap<String, String> p, boolean scheduled) {
                // Only the part from "/c" on is kept, so the recorded text does not depend on the
                // server's host or port. An on-demand fetch records "start /c?s=false false".
                events.add("start " + url.substring(url.indexOf("/c")) + " " + scheduled);
            }

            @Override public void onRequestFinish(String url, int code, HashMap<String, String> p, boolean scheduled) {
                events.add("finish " + code);
            }

            // The params added to every request carry the scheduled flag, so the query string
            // shows which path made the request.
            @Override public Map<String, String> getParams(boolean scheduled) {
                return Collections.singletonMap("s", String.valueOf(scheduled));
            }
        };
        ConfigCallback v2 = (context, config, scheduled) ->
                events.add(config.type + "=" + config.payload.data + " " + scheduled);
        // The one-hour interval is what the alarm test reads back from the scheduled alarm.
        return new CloudConfig.Builder().setUrl(server.url("/c").toString()).setProduct("sleep")
                .setRequestInterval(1, TimeUnit.HOURS).setRequestListener(listener)
                .addConfigCallback("theme", v2).addConfigCallback("ads", v2)
                .setConfigListCallback((context, list, scheduled) -> events.add("v1 " + list))
                .build();
    }

    @Test
    public void flutterChannelFetchesWithParamsAndSendsTheBodyToDart() throws Exception {
        FlutterEngine engine = new FlutterEngine(app);
        GeneratedPluginRegistrant.registerWith(engine);
        DartExecutor dart = engine.getDartExecutor();
        Map<String, Object> args = new HashMap<>();
        args.put("product", "sleep");
        args.put("url", server.url("/config").toString());
        args.put("params", Collections.singletonMap("ver", "3"));
        // The args map is reused. Without a debuggable entry the call is answered with an error,
        // and the same map with debuggable set to true succeeds.
        assertEquals("error", dart.callFromDart("flutter_houyimanager", "initCloudConfig", args).getKind());
        args.put("debuggable", true);
        assertEquals("success", dart.callFromDart("flutter_houyimanager", "initCloudConfig", args).getKind());

        // The 300 ms body delay keeps the first fetch in flight while the second
        // requestCloudConfig arrives. The request count of 1 below then shows that the second call
        // starts no fetch of its own.
        server.enqueue(new MockResponse().setBody("[\"body\"]").setBodyDelay(300, TimeUnit.MILLISECONDS));
        assertEquals("success", dart.callFromDart("flutter_houyimanager", "requestCloudConfig", null).getKind());
        dart.callFromDart("flutter_houyimanager", "requestCloudConfig", null);
        await(() -> !dart.sentToDart().isEmpty());
        assertEquals("flutter_houyimanager onReceive [\"body\"]", dart.sentToDart().get(0).toString());
        // The params map from initCloudConfig is appended to the configured URL as a query string.
        assertEquals("/config?ver=3", server.takeRequest().getPath());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void requestDispatchesItemsByTypeAndTheRestAsOneList() throws Exception {
        CloudConfig.start(libraryConfig());
        server.enqueue(new MockResponse().setBody(LIST));
        CloudConfig.request(app);
        // Five events arrive in order: start, finish, the list of untyped items, and then one
        // event per typed item in array order.
        await(() -> events.size() == 5);
        assertEquals("[start /c?s=false false, finish 200, v1 [{\"v1\":1}], theme=dark false, ads=off false]",
                events.toString());
        assertTrue(CloudConfigManager.getInstance().getLastUpdateTime() > 0);

        events.clear();
        // A 500 reply produces only start and finish, with the code reported as -1, and no
        // callback runs.
        server.enqueue(new MockResponse().setResponseCode(500));
        CloudConfig.request(app);
        await(() -> events.size() == 2);
        assertEquals("finish -1", events.get(1));
    }

    @Test
    public void alarmStartsTheHeartServiceWhichFetchesUnlessExpired() throws Exception {
        // One-element arrays let the expiry-checker lambda record the time it is given and read a
        // result the test can change later.
        long[] checked = {-1};
        boolean[] expired = {false};
        CloudConfig.start(libraryConfig().setExpiryChecker(time -> {
            checked[0] = time;
            return expired[0];
        }));
        server.enqueue(new MockResponse().setBody("[]"));
        CloudConfig.request(app);
        // Three events for the "[]" body: start, finish, and the list callback with an empty list.
        await(() -> events.size() == 3);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The first fetch scheduled a repeating alarm at the builder's request interval.
        assertEquals(TimeUnit.HOURS.toMillis(1), alarm.getIntervalMs());
        // Firing the alarm's PendingIntent only records the service start; the service itself is
        // built by hand below from that intent.
        alarm.operation.send();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CloudConfigHeartService.class.getName(), started.getComponent().getClassName());

        events.clear();
        long lastUpdate = CloudConfigManager.getInstance().getLastUpdateTime();
        server.enqueue(new MockResponse().setBody(LIST));
        ServiceController<CloudConfigHeartService> heart =
                Robolectric.buildService(CloudConfigHeartService.class, started).create().startCommand(0, 1);
        await(() -> events.size() == 5);
        // The scheduled path asks the expiry checker with the last update time stored by the
        // earlier fetch.
        assertEquals(lastUpdate, checked[0]);
        assertTrue(events.contains("start /c?s=true true"));
        assertTrue(events.contains("ads=off true"));

        expired[0] = true;
        // With the checker now answering true, a further start command makes no request. There is
        // nothing to await, so the test sleeps and then expects the count to stay at the earlier
        // two fetches.
        heart.startCommand(0, 2);
        Thread.sleep(300);
        assertEquals(2, server.getRequestCount());

        ServiceController<CloudConfigMainService> main =
                Robolectric.buildService(CloudConfigMainService.class).create().startCommand(0, 1);
        // Once CloudConfigMainService has handled a start command, no alarm is left scheduled and
        // the service has stopped itself.
        assertNull(alarms.getNextScheduledAlarm());
        assertTrue(shadowOf(main.get()).isStoppedBySelf());
    }
}
