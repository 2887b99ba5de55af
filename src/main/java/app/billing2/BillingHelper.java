/*
 * The helper hands itself to the PurchaseClient as its PurchaseCallback, so connection states,
 * query results and purchase results all come back through the three overrides and leave as
 * PurchaseListener calls. A successful connection reads autoStart and getSkus() at that moment, so
 * setAutoStart and setSubscriptionIds belong before start(). Failures reach the listener as
 * PurchaseException codes: the client's own code, or 1003 while the service is unavailable, 1004
 * for a failed details query, 1006 for a product not loaded, and 1007 or 1008 for a purchase state
 * other than 1. launchPurchaseFlow can only succeed after an autoStart connection has filled
 * skuDetails.
 */
package app.billing2;

import android.app.Activity;
import android.content.Context;

import app.subscription.SubscriptionListener;

import d.a.a.a.g_2;
import d.a.a.a.i_2;
import d.a.a.a.j_2;
import d.a.a.a.l_2;
import d.a.a.a.n_2;
import d.a.a.a.p;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing for one product type ("inapp" or "subs") over a PurchaseClient, reporting to a
 * PurchaseListener. With auto-start each connection loads the products' details, ready for a
 * purchase flow; without it each connection queries the owned purchases. A lost or closed
 * connection is opened again.
 */
public class BillingHelper implements PurchaseCallback {
    public final PurchaseClient purchaseClient;
    public final PurchaseListener listener;
    public final String skuType;
    /**
     * Refilled on each successful details query and empty before the first one, so
     * launchPurchaseFlow reports 1006 until then.
     */
    public final List<n_2> skuDetails = new ArrayList<>();
    /**
     * This flag is read in onConnectionState, so a change takes effect at the next successful
     * connection, not the current one.
     */
    public boolean autoStart;

    public BillingHelper(Context context, String key, PurchaseListener listener, String skuType) {
        this.listener = listener;
        this.skuType = skuType;
        // Passing this makes the helper the client's PurchaseCallback, so the client's results
        // return to the overrides below.
        purchaseClient = new PurchaseClient(context, key, this);
    }

    /**
     * With autoStart on, the details query asks for exactly these ids, so they must be set before
     * start() for their details to load.
     */
    public void setSubscriptionIds(List<String> productIds) {
        purchaseClient.setProductIds(productIds);
    }

    public List<String> getSkus() {
        return purchaseClient.getProductIds();
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void start() {
        purchaseClient.connect();
    }

    /**
     * BillingService reports this close to its own listener as state -1.
     */
    public void endConnection() {
        purchaseClient.billingService.endConnection();
    }

    /** True while Google Play billing is unavailable (error 1003). */
    public boolean isPending() {
        return purchaseClient.isServiceUnavailable();
    }

    public PurchaseClient getPurchaseClient() {
        return purchaseClient;
    }

    public void setPurchaseFlowListener(PurchaseFlowListener purchaseFlowListener) {
        purchaseClient.setPurchaseFlowListener(purchaseFlowListener);
    }

    public void setQueryListener(PurchaseQueryListener queryListener) {
        purchaseClient.setQueryListener(queryListener);
    }

    public void setSubscriptionListener(SubscriptionListener subscriptionListener) {
        purchaseClient.setProgressCallback(subscriptionListener);
    }

    public SubscriptionListener getListener() {
        return purchaseClient.getPurchaseFlowCallback();
    }

    /** Buys a product whose details were loaded; any other is error 1006. */
    public void launchPurchaseFlow(Activity activity, String productId) {
        // A linear search comparing each detail's c() with productId; the first match is launched
        // with a null account id.
        for (n_2 details : skuDetails) {
            if (details.c().equals(productId)) {
                purchaseClient.launchPurchaseFlow(activity, details, null);
                return;
            }
        }
        listener.onError(PurchaseException.create(1006));
    }

    /** Queries the owned purchases, connecting first when not connected. */
    public void queryPurchases() {
        // When the client is not ready, start() only connects; onConnectionState then runs the
        // query, and it does so only while autoStart is off.
        if (!purchaseClient.billingService.isReady()) {
            start();
        } else if ("subs".equals(skuType)) {
            purchaseClient.querySubscriptionPurchases();
        } else {
            purchaseClient.queryInAppPurchases();
        }
    }

    public void queryPurchases(String skuType, l_2 historyListener) {
        purchaseClient.queryPurchaseHistory(skuType, historyListener);
    }

    /** Consumes the purchase (PurchaseClient.acknowledge consumes). */
    public void acknowledge(String purchaseToken, String developerPayload, i_2 consumeListener) {
        purchaseClient.acknowledge(purchaseToken, developerPayload, consumeListener);
    }

    /**
     * onQueryPurchasesResult also comes through here, so every purchase list reaches the listener
     * with its code and type unchanged.
     */
    public void onPurchasesResponse(int responseCode, String skuType, List<j_2> purchases) {
        listener.onPurchasesResponse(responseCode, skuType, purchases);
    }

    @Override
    public void onQueryPurchasesResult(int responseCode, String skuType, List<j_2> purchases) {
        onPurchasesResponse(responseCode, skuType, purchases);
    }

    /** State 1 or no matching purchase reaches the purchase callback; 2 is error 1008, 0 is 1007. */
    @Override
    public void onPurchaseResult(int result, int state, j_2 purchase) {
        // The result code is checked first, so a nonzero result is reported as its own code
        // whatever the state: result 7 becomes PurchaseException.create(7).
        if (result != 0) {
            listener.onError(PurchaseException.create(result));
        } else if (purchase == null || state == 1) {
            listener.onAcknowledgeResponse(purchase);
        } else {
            listener.onError(PurchaseException.create(state == 2 ? 1008 : 1007));
        }
    }

    @Override
    public void onConnectionState(int result) {
        // A state of -1 reconnects at once, and nothing here counts or spaces the attempts.
        if (result == -1) {
            start();
        } else if (result != 0) {
            // While isPending() is true, any failure code is reported as 1003. For example, result
            // 3 with the service unavailable becomes 1003, and with the service available it stays
            // 3.
            listener.onError(PurchaseException.create(isPending() ? 1003 : result));
        } else if (!autoStart) {
            queryPurchases();
        } else {
            // The details query uses this helper's skuType and the ids from setSubscriptionIds.
            purchaseClient.querySkuDetails(skuType, getSkus(), new p() {
                @Override
                public void a(g_2 details, List<n_2> list) {
                    // A failed details query reports 1004 and leaves the previous skuDetails in
                    // place.
                    if (details.a() != 0) {
                        listener.onError(PurchaseException.create(1004));
                        return;
                    }
                    // Clearing before adding makes the list match the latest answer exactly, with
                    // no entries kept from an earlier connection.
                    skuDetails.clear();
                    skuDetails.addAll(list);
                    listener.onSkuDetailsResponse(list);
                }
            });
        }
    }
}
