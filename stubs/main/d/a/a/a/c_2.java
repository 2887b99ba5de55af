// Stand-in for Google Play Billing's BillingClient (d.a.a.a.c): the Play Store of this device, answering
// unpaid. It connects, holds no product and no purchase, and a launched purchase flow never buys: only
// a test's own call (addProduct, buy, endFlow) adds a product or a purchase or ends a flow. Answers
// come later on the main thread, as Play's do. Members the project does not name by letter keep the
// library's names.
package d.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class c_2 {
    private static final Map<String, n_2> products = new LinkedHashMap<>();
    private static final List<j_2> owned = new ArrayList<>();
    private static final List<j_2> history = new ArrayList<>();
    private static final List<c_2> openFlows = new ArrayList<>();
    private static int orders;

    /** The connection's outcome, as Play's BillingClientStateListener. */
    public interface StateListener {
        void onBillingSetupFinished(g_2 result);

        void onBillingServiceDisconnected();
    }

    private final m_2 listener;
    private boolean ready;

    private c_2(m_2 listener) {
        this.listener = listener;
    }

    /** newBuilder. */
    public static a f(Context context) {
        return new a();
    }

    public static final class a {
        private m_2 listener;

        /** setListener: where purchase flows report. */
        public a c(m_2 listener) {
            this.listener = listener;
            return this;
        }

        /** enablePendingPurchases. */
        public a b() {
            return this;
        }

        /** build. */
        public c_2 a() {
            return new c_2(listener);
        }
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private g_2 state() {
        return new g_2(ready ? 0 : -1);
    }

    public void startConnection(final StateListener stateListener) {
        // The setup here always finishes with code 0 and onBillingServiceDisconnected is never
        // called, whereas Play's client can report a failed setup or a lost service connection.
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new g_2(0));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
        openFlows.remove(this);
    }

    public void querySkuDetailsAsync(String type, List<String> skus, final p detailsListener) {
        final List<n_2> found = new ArrayList<>();
        for (n_2 product : products.values()) {
            if (product.type.equals(type) && skus.contains(product.sku)) {
                found.add(product);
            }
        }
        final g_2 result = state();
        post(() -> detailsListener.a(result, result.a() == 0 ? found : null));
    }

    public void queryPurchasesAsync(String type, final m_2 purchasesListener) {
        final g_2 result = state();
        final List<j_2> found = result.a() == 0 ? ofType(owned, type) : null;
        post(() -> purchasesListener.a(result, found));
    }

    public void queryPurchaseHistoryAsync(String type, final l_2 historyListener) {
        final g_2 result = state();
        final List<k_2> records = new ArrayList<>();
        for (j_2 purchase : ofType(history, type)) {
            records.add(new k_2(purchase));
        }
        post(() -> historyListener.a(result, result.a() == 0 ? records : null));
    }

    private static List<j_2> ofType(List<j_2> purchases, String type) {
        List<j_2> found = new ArrayList<>();
        for (j_2 purchase : purchases) {
            if (purchase.product.type.equals(type)) {
                found.add(purchase);
            }
        }
        return found;
    }

    /** Opens the purchase screen: it stays open, buying nothing, until a test buys or ends it. */
    public g_2 launchBillingFlow(Activity activity, n_2 details, String obfuscatedAccountId) {
        if (!ready) {
            return state();
        }
        if (find(details.sku) != null) {
            return new g_2(7);
        }
        openFlows.add(this);
        return new g_2(0);
    }

    /** consumeAsync: the purchase is no longer owned. */
    public void b(final h_2 params, final i_2 consumeListener) {
        j_2 purchase = ready ? findToken(params.purchaseToken) : null;
        if (purchase != null) {
            owned.remove(purchase);
        }
        final g_2 result = ready ? new g_2(purchase != null ? 0 : 8) : state();
        post(() -> consumeListener.a(result, params.purchaseToken));
    }

    public void acknowledgePurchase(String purchaseToken, final b_2 acknowledgeListener) {
        j_2 purchase = ready ? findToken(purchaseToken) : null;
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        final g_2 result = ready ? new g_2(purchase != null ? 0 : 8) : state();
        post(() -> acknowledgeListener.a(result));
    }

    private static j_2 find(String sku) {
        for (j_2 purchase : owned) {
            if (purchase.i().equals(sku)) {
                return purchase;
            }
        }
        return null;
    }

    private static j_2 findToken(String token) {
        for (j_2 purchase : owned) {
            if (purchase.token.equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    // What only a test calls.

    /** Makes a product purchasable: type "inapp" or "subs", price in micros. */
    public static void addProduct(String sku, String type, long priceMicros) {
        products.put(sku, new n_2(sku, type, priceMicros));
    }

    /**
     * The user buys a product made purchasable before, for the app of the given package: the store
     * owns the purchase from now on, and every open purchase flow ends with it.
     */
    public static j_2 buy(String packageName, String sku) {
        n_2 product = products.get(sku);
        if (product == null) {
            throw new IllegalArgumentException("no such product: " + sku);
        }
        orders++;
        j_2 purchase = new j_2(product, "GPA.0000-" + orders, packageName, "token-" + orders,
                System.currentTimeMillis());
        owned.add(purchase);
        history.add(purchase);
        List<j_2> bought = new ArrayList<>();
        bought.add(purchase);
        endFlows(new g_2(0), bought);
        return purchase;
    }

    /** Every open purchase flow ends with this response code and no purchase (1: user canceled). */
    public static void endFlow(int responseCode) {
        endFlows(new g_2(responseCode), null);
    }

    private static void endFlows(final g_2 result, final List<j_2> purchases) {
        for (final c_2 client : new ArrayList<>(openFlows)) {
            post(() -> client.listener.a(result, purchases));
        }
        openFlows.clear();
    }

    /** The purchases the store holds now. */
    public static List<j_2> owned() {
        return new ArrayList<>(owned);
    }

    /** An empty store again. */
    public static void reset() {
        products.clear();
        owned.clear();
        history.clear();
        openFlows.clear();
    }
}
