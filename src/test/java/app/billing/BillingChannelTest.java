/*
 * Drives the "flutter_inapp" method channel as Dart would, against a local MockWebServer that
 * answers the purchase verify requests. Each test registers the app's plugins on a fresh Flutter
 * engine and starts a call with send. While that call is pending, the test completes or ends the
 * billing flow through c_2, then reads the reply with await. Server answers must be queued with
 * answer before the call that posts. posted reads the requests back in the order they arrived.
 * setUp clears static billing and subscription state, so one test's purchases and saved info never
 * reach the next.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;

import app.subscription.PurchasePrefs;
import app.subscription.SubscriptionState;

import com.minenia.global.android.cache.db.ConfigContentProvider;

import d.a.a.a.c_2;
import d.a.a.a.j_2;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "flutter_inapp" channel from the Dart side, on the Play Billing stand-in and a local verify server. */
@RunWith(RobolectricTestRunner.class)
public class BillingChannelTest {
    /**
     * The test controls whether this package is installed: setUp installs it, and
     * noChannelWithoutPlayStore shows that without it the channel is not served.
     */
    private static final String PLAY_STORE = "com.android.vending";
    /**
     * Verify answer with errno 0 and is_valid true. checkSubscriptionState turns it into true, and
     * a purchase checked with it leaves SubscriptionState valid.
     */
    private static final String VALID = "{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"is_valid\":true,\"expire_time\":1,"
            + "\"extra\":{\"autoRenewing\":true}}}";
    /**
     * Answer with a nonzero errno and no data block; both checkSubscriptionState and the purchase
     * checks treat it as not valid.
     */
    private static final String INVALID = "{\"errno\":5000,\"errmsg\":\"invalid\"}";

    /**
     * As a rule, the server is started before each test and shut down after it, so queued answers
     * never carry over.
     */
    @Rule public MockWebServer server = new MockWebServer();

    private final Context context = RuntimeEnvironment.getApplication();
    private final String pkg = context.getPackageName();
    /**
     * Replaced on every start(), so after a restart calls go to the newest engine.
     */
    private DartExecutor dart;

    @Before
    public void setUp() {
        // Static fields outlive a single test, so c_2 is reset and the PurchasePrefs and
        // SubscriptionState statics are nulled before a new engine is built.
        c_2.reset();
        PurchasePrefs.sharedPreferences = null;
        SubscriptionState.instance = null;
        // Android creates the config provider at start, which sets GlobalConfig up.
        Robolectric.setupContentProvider(ConfigContentProvider.class, pkg + ".global.config");
        // The store package must exist before start(), because whether the channel is served is
        // settled when the plugins register.
        PackageInfo store = new PackageInfo();
        store.packageName = PLAY_STORE;
        shadowOf(context.getPackageManager()).installPackage(store);
        start();
    }

    /** The app registers its plugins on a new engine. */
    private void start() {
        // Every start() builds a new Activity and engine; nothing from an earlier engine is
        // reused.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        GeneratedPluginRegistrant.registerWith(engine);
        dart = engine.getDartExecutor();
    }

    /**
     * Starts a call without waiting for it, so the test can finish the billing flow while the
     * reply is pending. keyValues alternate key and value, so an odd count reads past the end of
     * the array.
     */
    private DartExecutor.Reply send(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        DartExecutor.Reply reply = dart.callFromDart("flutter_inapp", method, args);
        // One idle pass lets the work the call posted to the main thread begin before the test
        // goes on.
        idle();
        return reply;
    }

    /** Runs the main thread's pending work, letting server calls come back. */
    private void idle() {
        // Several passes, so that work posted by work from an earlier pass also runs.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Polls for up to 500 rounds of 10 ms, about five seconds, idling the main looper between
     * sleeps. A reply of any kind but "success" fails, with the reply's own text as the message.
     */
    private Object await(DartExecutor.Reply reply) throws InterruptedException {
        for (int i = 0; i < 500 && !reply.isAnswered(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(reply.toString(), "success", reply.getKind());
        return reply.getResult();
    }

    /**
     * Send and wait in one step, for calls that need nothing done while they are pending.
     */
    private Object call(String method, Object... keyValues) throws InterruptedException {
        return await(send(method, keyValues));
    }

    /**
     * withServer false passes an empty serviceAddress, for tests that make no verify request. The
     * "app" param later shows up as app=sleep in posted bodies, and the call must answer the
     * string "true", not a boolean.
     */
    private void init(boolean withServer) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        params.put("app", "sleep");
        assertEquals("true", call("initConnection", "key", "KEY", "serviceAddress",
                withServer ? server.url("/verify").toString() : "", "params", params));
    }

    /**
     * MockWebServer hands out queued responses in order, one per request, so an answer must be
     * queued before the call that triggers the post.
     */
    private void answer(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    /**
     * takeRequest without a timeout blocks until the next request arrives. Tests also call this
     * just to drain a request, so that the next read sees the following one.
     */
    private String posted() throws InterruptedException {
        return server.takeRequest().getBody().readUtf8();
    }

    /**
     * The success reply for a purchase. Revenue is the price given to addProduct divided by a
     * million, as text: 1990000 gives "1.99" and 1000000 gives "1.0". content_id and order_id are
     * the purchase's i() and b().
     */
    private static Map<String, Object> purchaseMap(String revenue, String type, j_2 purchase) {
        Map<String, Object> map = new HashMap<>();
        map.put("revenue", revenue);
        map.put("content_type", type);
        map.put("content_id", purchase.i());
        map.put("order_id", purchase.b());
        map.put("subs_result", 0);
        return map;
    }

    /**
     * The error reply has subs_result 1 with the given code and message. Only restore replies also
     * carry error 1.
     */
    private static Map<String, Object> errorMap(int code, String message, boolean restore) {
        Map<String, Object> map = new HashMap<>();
        map.put("device", "android");
        map.put("errorCode", code);
        map.put("errorMessage", message);
        map.put("subs_result", 1);
        if (restore) {
            map.put("error", 1);
        }
        return map;
    }

    /**
     * The purchase info saved in the "purchase_sp_file" prefs, or an empty string when nothing is
     * saved.
     */
    private String savedServerInfo() {
        return context.getSharedPreferences("purchase_sp_file", 0).getString("key_subscription_purchase_server_info", "");
    }

    @Test
    public void noChannelWithoutPlayStore() {
        // The store is missing only while the new engine registers and is back before the call.
        // notImplemented therefore shows the check is made at registration, not per call.
        shadowOf(context.getPackageManager()).removePackage(PLAY_STORE);
        start();
        PackageInfo store = new PackageInfo();
        store.packageName = PLAY_STORE;
        shadowOf(context.getPackageManager()).installPackage(store);
        assertEquals("notImplemented", send("getPlatformVersion").getKind());
    }

    @Test
    public void platformVersionAndInitConnection() throws Exception {
        // The OS release and the package name, joined by a comma.
        assertEquals("Android " + Build.VERSION.RELEASE + "," + pkg, call("getPlatformVersion"));
        init(true);
    }

    @Test
    public void checkSubscriptionStateAsksTheServerWithTheSavedInfo() throws Exception {
        // Saved with commit() before initConnection, so the check has purchase info to send.
        context.getSharedPreferences("purchase_sp_file", 0).edit().putString("key_subscription_purchase_server_info",
                "{\"productId\":\"vip\",\"purchaseToken\":\"t1\",\"orderId\":\"o1\",\"packageName\":\"" + pkg + "\"}").commit();
        init(true);
        answer(VALID);
        assertEquals(true, call("checkSubscriptionState"));
        String body = posted();
        // The body carries the saved purchase fields plus the params given to initConnection.
        for (String field : new String[] {"productId=vip", "purchaseToken=t1", "orderId=o1", "packageName=" + pkg, "app=sleep"}) {
            assertTrue(body, body.contains(field));
        }
        // A second call asks the server again instead of reusing the first answer.
        answer(INVALID);
        assertEquals(false, call("checkSubscriptionState"));
    }

    @Test
    public void requestSubscriptionBuysAndTheServerDecides() throws Exception {
        c_2.addProduct("vip", "subs", 1990000);
        init(true);
        answer(VALID);
        // The purchase has to be made after the request is sent, since the reply only comes once
        // the flow completes.
        DartExecutor.Reply reply = send("requestSubscription", "sku", "vip");
        j_2 purchase = c_2.buy(pkg, "vip");
        assertEquals(purchaseMap("1.99", "subs", purchase), await(reply));
        assertTrue(posted().contains("purchaseToken=" + purchase.g()));
        assertTrue(SubscriptionState.getInstance().isValid());
        // verifyState 2 is saved after the server has answered.
        assertTrue(savedServerInfo(), savedServerInfo().contains("\"verifyState\":2"));

        // A Play error, and a flow that ends with another product's purchase.
        c_2.addProduct("gold", "subs", 1);
        c_2.addProduct("other", "subs", 1);
        reply = send("requestSubscription", "sku", "gold");
        // Ending the flow with 6 answers with an error map rather than a purchase.
        c_2.endFlow(6);
        assertEquals(errorMap(6, "Fatal error during the API action", false), await(reply));
        reply = send("requestSubscription", "sku", "gold");
        c_2.buy(pkg, "other");
        // A purchase of a product other than the requested sku is not reported: the call succeeds
        // with null.
        assertNull(await(reply));
    }

    @Test
    public void serverChecksApplyTheAnswer() throws Exception {
        init(true);

        // Expired, or invalid (5000): the subscription is invalid, the state follows.
        for (String answer : new String[] {"{\"errno\":0,\"data\":{\"is_valid\":false}}", INVALID}) {
            answer(answer);
            // Reset each round, so only this round's product and purchase exist.
            c_2.reset();
            c_2.addProduct("expired", "subs", 1000000);
            DartExecutor.Reply reply = send("requestSubscription", "sku", "expired");
            c_2.buy(pkg, "expired");
            // The purchase completes, but because the server rejected it the reply is an error
            // map, not the purchase.
            assertEquals(errorMap(1007, "Purchase with unknown state", false), await(reply));
            // Clearing the singleton makes getInstance build a new instance, so the check does not
            // rest on the object the purchase flow used.
            SubscriptionState.instance = null;
            assertFalse(SubscriptionState.getInstance().isValid());
            // verifyState 2 is saved even for a rejected purchase, as long as the server answered.
            assertTrue(savedServerInfo().contains("\"verifyState\":2"));
            // Drains this round's request so the next round reads its own.
            posted();
        }

        // No answer: Google Play's own state counts, and the purchase is acknowledged.
        c_2.addProduct("offline", "subs", 1000000);
        c_2.addProduct("gems", "inapp", 990000);
        c_2.addProduct("fake", "inapp", 1);
        // A 500 counts as no answer.
        server.enqueue(new MockResponse().setResponseCode(500));
        DartExecutor.Reply reply = send("requestSubscription", "sku", "offline");
        j_2 purchase = c_2.buy(pkg, "offline");
        assertEquals(purchaseMap("1.0", "subs", purchase), await(reply));
        // verifyState 1 is saved when the server did not answer, against 2 when it did.
        assertTrue(savedServerInfo().contains("\"verifyState\":1"));
        // Idles again before checking j(), since it changes after the reply has arrived.
        idle();
        assertTrue(purchase.j());
        posted();

        // In-app: a valid purchase is consumed; one the server calls invalid gives null.
        answer("{\"errno\":0,\"data\":{\"purchaseState\":0,\"acknowledgementState\":0}}");
        reply = send("requestBuy", "sku", "gems");
        purchase = c_2.buy(pkg, "gems");
        assertEquals(purchaseMap("0.99", "inapp", purchase), await(reply));
        String body = posted();
        for (String field : new String[] {"productId=gems", "purchaseToken=" + purchase.g(), "orderId=" + purchase.b(),
                "packageName=" + pkg, "app=sleep"}) {
            assertTrue(body, body.contains(field));
        }
        // The purchase only leaves owned() after further main-thread work, hence the idle.
        idle();
        assertFalse(c_2.owned().contains(purchase));
        answer(INVALID);
        reply = send("requestBuy", "sku", "fake");
        c_2.buy(pkg, "fake");
        assertNull(await(reply));
    }

    @Test
    public void restoreRepliesInEveryCase() throws Exception {
        c_2.addProduct("vip", "subs", 1000000);
        init(true);
        // Every failure still replies with kind "success" and an error map carrying error 1, so
        // Dart always gets an answer.
        assertEquals(errorMap(1009, "No Purchase Record", true), call("restore", "sku", "vip"));
        c_2.addProduct("other", "subs", 1000000);
        c_2.buy(pkg, "other");
        // Owning a different product gives a different error than owning nothing.
        assertEquals(errorMap(1010, "Product recover failed", true), call("restore", "sku", "vip"));

        c_2.buy(pkg, "vip");
        answer(VALID);
        Map<String, Object> restored = new HashMap<>();
        restored.put("error", 0);
        restored.put("subs_result", 0);
        // A restore with the product owned and the server valid answers only error 0 and
        // subs_result 0, with no purchase fields.
        assertEquals(restored, call("restore", "sku", "vip"));
        assertTrue(SubscriptionState.getInstance().isValid());

        // With no active network, restore fails with this error even though vip is owned, and no
        // server answer is queued.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(errorMap(1002, "Google Play Service is not available", true), call("restore", "sku", "vip"));
    }

    @Test
    public void requestBuyReturnsTheAcknowledgedPurchase() throws Exception {
        c_2.addProduct("gems", "inapp", 990000);
        // With no server, the purchase is returned and acknowledged without any verify request.
        init(false);
        DartExecutor.Reply reply = send("requestBuy", "sku", "gems");
        j_2 purchase = c_2.buy(pkg, "gems");
        assertEquals(purchaseMap("0.99", "inapp", purchase), await(reply));
        idle();
        assertTrue(purchase.j());

        c_2.addProduct("coins", "inapp", 1);
        reply = send("requestBuy", "sku", "coins");
        // For requestBuy, ending the flow with 1 answers null, not an error map.
        c_2.endFlow(1);
        assertNull(await(reply));
    }

    @Test
    public void consumeAllConsumesTheOwnedPurchase() throws Exception {
        c_2.addProduct("gems", "inapp", 1);
        // The purchase exists before initConnection, so consumeAll has to find it among the owned
        // purchases rather than from a flow it started.
        j_2 purchase = c_2.buy(pkg, "gems");
        init(false);
        assertEquals("true", call("consumeAll", "sku", "gems"));
        idle();
        assertFalse(c_2.owned().contains(purchase));
    }
}
