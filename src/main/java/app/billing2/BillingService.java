/*
 * The service implements m_2 itself and gives itself to the client's builder in the constructor.
 * Each callback becomes a Listener call that carries the int code from a(). Purchase queries pass
 * skuType back with their results, so one Listener can tell in-app answers from subscription
 * answers. A launch that fails at once goes through onPurchasesUpdated2 with a null list, so
 * launch errors and purchase updates arrive on one path. consume and acknowledge substitute empty
 * listeners when given null.
 */
package app.billing2;

import android.app.Activity;
import android.content.Context;

import d.a.a.a.b_2;
import d.a.a.a.c_2;
import d.a.a.a.g_2;
import d.a.a.a.h_2;
import d.a.a.a.i_2;
import d.a.a.a.j_2;
import d.a.a.a.l_2;
import d.a.a.a.m_2;
import d.a.a.a.n_2;
import d.a.a.a.p;

import java.util.List;

/**
 * Wraps one Play billing client and reports its connection, purchase flows and purchase queries to
 * a Listener. A closed or lost connection is reported as -1.
 */
public class BillingService implements m_2 {

    public interface Listener {
        void onPurchasesUpdated2(int result, List<j_2> purchases);

        void onQueryPurchasesFinished(int responseCode, String skuType, List<j_2> purchases);

        void onConnectionStateChanged(int result);
    }

    /** The app's base64 public key. */
    public final String identifier;
    public final Listener listener;
    public final c_2 client;

    public BillingService(Context context, String identifier, Listener listener) {
        this.identifier = identifier;
        this.listener = listener;
        // One client per service is built from the context with this service passed in; the field
        // is final, so a service never switches clients.
        client = c_2.f(context).c(this).b().a();
    }

    /**
     * The list is forwarded as given; from a failed launch it is null.
     */
    @Override
    public void a(g_2 result, List<j_2> purchases) {
        listener.onPurchasesUpdated2(result.a(), purchases);
    }

    /** Connects; the state reaches the listener. Its callers pass no Runnable. */
    public void startConnection(Runnable onConnected) {
        // Each call registers a fresh state listener, and the results of every attempt reach the
        // same Listener.
        client.startConnection(new c_2.StateListener() {
            @Override
            public void onBillingSetupFinished(g_2 result) {
                listener.onConnectionStateChanged(result.a());
            }

            @Override
            public void onBillingServiceDisconnected() {
                listener.onConnectionStateChanged(-1);
            }
        });
    }

    public boolean isReady() {
        return client.isReady();
    }

    public void endConnection() {
        client.endConnection();
        // The service itself reports -1 here, so the listener hears of a requested close the same
        // way as a lost connection.
        listener.onConnectionStateChanged(-1);
    }

    public void queryPurchases(final String skuType) {
        // skuType is captured by the callback, so each answer names the type it was asked for even
        // when in-app and subscription queries overlap.
        client.queryPurchasesAsync(skuType, new m_2() {
            @Override
            public void a(g_2 result, List<j_2> purchases) {
                listener.onQueryPurchasesFinished(result.a(), skuType, purchases);
            }
        });
    }

    public void queryPurchaseHistory(String skuType, l_2 historyListener) {
        client.queryPurchaseHistoryAsync(skuType, historyListener);
    }

    public void querySkuDetails(String skuType, List<String> productIds, p detailsListener) {
        client.querySkuDetailsAsync(skuType, productIds, detailsListener);
    }

    /** A flow that cannot start is reported as a purchase update with its code. */
    public void launchPurchaseFlow(Activity activity, n_2 skuDetails, String obfuscatedAccountId) {
        g_2 result = client.launchBillingFlow(activity, skuDetails, obfuscatedAccountId);
        // Only a nonzero launch code is reported from here; launch code 7, for example, reaches
        // the listener as onPurchasesUpdated2(7, null).
        if (result.a() != 0) {
            listener.onPurchasesUpdated2(result.a(), null);
        }
    }

    public void consume(String purchaseToken, String developerPayload, i_2 consumeListener) {
        // A null consumeListener is replaced by one that ignores the answer, so the client always
        // receives a listener.
        client.b(h_2.b().b(purchaseToken).a(), consumeListener != null ? consumeListener : new i_2() {
            @Override
            public void a(g_2 result, String token) {
            }
        });
    }

    public void acknowledge(String purchaseToken, String developerPayload, b_2 acknowledgeListener) {
        // As with consume, a null acknowledgeListener becomes an empty one.
        client.acknowledgePurchase(purchaseToken, acknowledgeListener != null ? acknowledgeListener : new b_2() {
            @Override
            public void a(g_2 result) {
            }
        });
    }
}
