/*
 * Sits between BillingService and the app: it starts purchase flows and queries, receives their
 * results as BillingService.Listener, keeps only this app's package, and reports through
 * PurchaseCallback. launchPurchaseFlow records the pending skuDetails, and onPurchasesUpdated2
 * matches the returned purchase against it before handing an e() == 1 purchase to the
 * PurchaseFlowListener, whose ProgressCallback produces the final onPurchaseResult. Query results
 * go through PurchaseQueryListener, and for subscriptions the consume result reaches the
 * SubscriptionListener. Both query methods are throttled by queryIntervalMs.
 */
package app.billing2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.subscription.SubscriptionListener;
import app.core.debug.DebugLog;

import d.a.a.a.b_2;
import d.a.a.a.i_2;
import d.a.a.a.j_2;
import d.a.a.a.l_2;
import d.a.a.a.n_2;
import d.a.a.a.p;

import java.util.ArrayList;
import java.util.List;

public class PurchaseClient implements BillingService.Listener {
    public final Context context;
    public final String identifier;
    public final PurchaseCallback callback;
    /**
     * Created in the constructor without connecting; connect rebuilds it if it has been set to
     * null.
     */
    public BillingService billingService;
    /**
     * The same list is reused for every query and cleared at the start of
     * onQueryPurchasesFinished, so a list handed out earlier changes on the next query.
     */
    public List<j_2> inAppPurchases;
    /**
     * Set in launchPurchaseFlow and cleared only when onPurchasesUpdated2 matches a purchase to
     * skuDetails.
     */
    public boolean purchaseFlowPending = false;
    public List<String> productIds;
    public boolean pendingFlag;
    /**
     * True after a connection result of 3 or 5; reset on every connection change.
     */
    public boolean serviceUnavailable = false;
    public n_2 skuDetails;
    public PurchaseQueryListener queryListener;
    public PurchaseFlowListener purchaseFlowListener;
    /**
     * Gets a success or an error for a subscription query; it is cleared after a query error or a
     * consume result.
     */
    public SubscriptionListener progressCallback;

    public PurchaseClient(Context context, String identifier, PurchaseCallback purchaseCallback) {
        inAppPurchases = new ArrayList<>();
        productIds = new ArrayList<>();
        this.context = context;
        callback = purchaseCallback;
        this.identifier = identifier;
        // Passes this client as the listener, so BillingService reports back into the methods
        // below.
        billingService = new BillingService(context, identifier, PurchaseClient.this);
    }

    /**
     * Example: "pro" becomes "pro_C".
     */
    public static String withConsumeSuffix(String productId) {
        return productId + "_" + "C";
    }

    @Override
    public void onPurchasesUpdated2(int result, List<j_2> purchases) {
        if (DebugLog.enabled) {
            DebugLog.log("PaymentClient", "onPurchasesUpdated()...result : " + result + " ,purchase = " + purchases);
        }
        // Any non-zero result is reported with state 0 and no purchase.
        if (result != 0) {
            if (callback != null) {
                callback.onPurchaseResult(result, 0, null);
            }
        } else {
            j_2 finalPurchase = null;
            if (!BillingUtils.isEmpty(purchases)) {
                for (j_2 purchase : purchases) {
                    // Without a pending flow every purchase is skipped, so updates that arrive
                    // outside launchPurchaseFlow end in the no-purchase report below.
                    if (!purchaseFlowPending || skuDetails == null) {
                        continue;
                    }
                    // A match needs i() equal to skuDetails.c() and this app's package from d();
                    // the first match wins and clears the pending flow.
                    if (TextUtils.equals(purchase.i(), skuDetails.c())
                            && purchase.d().equals(context.getPackageName())) {
                        finalPurchase = purchase;

                        skuDetails = null;
                        purchaseFlowPending = false;
                        break;
                    }
                }
            }

            // Reports result 0 with state 0 and no purchase when nothing matched.
            if (finalPurchase == null) {
                if (callback != null) {
                    callback.onPurchaseResult(result, 0, null);
                }
                return;
            }

            // Only e() == 1 purchases go to the flow listener; for example, e() 2 is reported
            // directly with state 2.
            if (finalPurchase.e() == 1
                    && purchaseFlowListener != null) {
                final j_2 purchaseCopy = finalPurchase;
                // The result reaches the callback only when the listener calls onProgress; a
                // listener that returns early produces no onPurchaseResult.
                purchaseFlowListener.onPurchaseFlow(PurchaseClient.this, finalPurchase, new ProgressCallback() {
                    @Override
                    public void onProgress(int state) {
                        if (callback != null) {
                            callback.onPurchaseResult(result, state, purchaseCopy);
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.onPurchaseResult(result, finalPurchase.e(), finalPurchase);
                }
            }
        }
    }

    @Override
    public void onQueryPurchasesFinished(int responseCode, String skuType, List<j_2> result) {
        if (DebugLog.enabled) {
            DebugLog.log("PaymentClient", "onQueryPurchaseFinished()...responseCode = " + responseCode + " ,skuType = " + skuType);
        }
        // Clearing first means a failed query reports an empty list.
        inAppPurchases.clear();
        if (responseCode != 0) {
            if (callback != null) {
                callback.onQueryPurchasesResult(responseCode, skuType, inAppPurchases);
            }
            if (progressCallback != null) {
                progressCallback.onError(PurchaseException.create(responseCode));
            }
            // Cleared so a later query does not report to the same listener again.
            progressCallback = null;
            return;
        }
        if (!BillingUtils.isEmpty(result)) {
            for (j_2 inAppPurchase : result) {
                // Keeps only e() == 1 purchases whose d() is this app's package.
                if (inAppPurchase.e() == 1
                        && inAppPurchase.d().equals(context.getPackageName())) {
                    inAppPurchases.add(inAppPurchase);
                }
            }
        }
        if (!BillingUtils.isEmpty(inAppPurchases)
                && queryListener != null) {
            // == compares references, so an equal string built at runtime would match neither
            // branch.
            if (skuType == "subs") {
                queryListener.onPurchasesQueried(PurchaseClient.this, skuType, inAppPurchases, new ConsumeCallback() {
                    @Override
                    public void onConsumeFinished(j_2 purchase, int consumeResult) {
                        if (progressCallback != null) {
                            // 1 means success, 2 becomes error 1008 and 0 becomes error 1007;
                            // other values report nothing but still clear the listener.
                            if (consumeResult == 1) {
                                progressCallback.onSuccess();
                            } else if (consumeResult == 2) {
                                progressCallback.onError(PurchaseException.create(1008));
                            } else if (consumeResult == 0) {
                                progressCallback.onError(PurchaseException.create(1007));
                            }
                        }
                        progressCallback = null;
                    }
                });
            } else if (skuType == "inapp") {
                // In-app queries pass no ConsumeCallback, so the SubscriptionListener is not
                // notified from this path.
                queryListener.onPurchasesQueried(PurchaseClient.this, skuType, inAppPurchases, null);
            }
            // Reported only after the query listener has been called.
            if (callback != null) {
                callback.onQueryPurchasesResult(responseCode, skuType, inAppPurchases);
            }
        } else {
            if (callback != null) {
                callback.onQueryPurchasesResult(responseCode, skuType, inAppPurchases);
            }
        }
    }

    @Override
    public void onConnectionStateChanged(int result) {
        if (DebugLog.enabled) {
            DebugLog.log("PaymentClient", "onBillingServiceConnectStateChanged()...result : " + result);
        }
        serviceUnavailable = false;
        switch (result) {
            // 3 and 5 mark the service unavailable; the SubscriptionListener then gets error 1003
            // but is not cleared.
            case 3:
            case 5:
                serviceUnavailable = true;
                break;
        }
        if (callback != null) {
            callback.onConnectionState(result);
        }
        if (serviceUnavailable) {
            if (progressCallback != null) {
                progressCallback.onError(PurchaseException.create(1003));
            }
        }
    }

    /**
     * Routes to BillingService.consume with the i_2 listener.
     */
    public void acknowledge(String purchaseToken, String productType, i_2 listener) {
        if (billingService != null) {
            billingService.consume(purchaseToken, productType, listener);
        }
    }

    /**
     * Routes to BillingService.acknowledge with the b_2 listener.
     */
    public void consume(String purchaseToken, String productType, b_2 listener) {
        if (billingService != null) {
            billingService.acknowledge(purchaseToken, productType, listener);
        }
    }

    public SubscriptionListener getPurchaseFlowCallback() {
        return progressCallback;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public boolean isPending() {
        return pendingFlag;
    }

    public boolean isServiceUnavailable() {
        return serviceUnavailable;
    }

    public void launchPurchaseFlow(Activity activity, n_2 skuDetails, String obfuscatedAccountId) {
        if (billingService != null) {
            if (DebugLog.enabled) {
                DebugLog.log("PaymentClient", "launchPurchaseFlow()...skuDetails = " + skuDetails);
            }
            // Both fields must be set before the flow starts so that onPurchasesUpdated2 can match
            // the returned purchase.
            purchaseFlowPending = true;
            this.skuDetails = skuDetails;
            billingService.launchPurchaseFlow(activity, skuDetails, obfuscatedAccountId);
        }
    }

    /**
     * With queryIntervalMs at 0 a call runs once at least one millisecond has passed; for example,
     * with the last query at 1000, a call at 1000 is dropped and one at 1001 runs.
     */
    public long lastInAppQueryTime;
    public long queryIntervalMs = 0;

    public void queryInAppPurchases() {
        if (billingService != null) {
            // Example: interval 5000 and last query at 10000 ms; a call at 15000 is dropped
            // because the gap is not greater than 5000, and one at 15001 runs.
            if (System.currentTimeMillis() - lastInAppQueryTime > queryIntervalMs) {
                lastInAppQueryTime = System.currentTimeMillis();
                if (DebugLog.enabled) {
                    DebugLog.log("PaymentClient", "queryInAppPurchases()...mLastInAppQueryTime = " + lastInAppQueryTime);
                }
                billingService.queryPurchases("inapp");
            }
        }
    }

    public void queryPurchaseHistory(String skuType, l_2 listener) {
        if (billingService != null) {
            billingService.queryPurchaseHistory(skuType, listener);
        }
    }

    public void querySkuDetails(String itemType, List<String> productIds, p listener) {
        List<String> products = new ArrayList<>();
        // Null and empty ids are dropped; if none remain, no query is sent and the listener is
        // never called.
        if (productIds != null && !productIds.isEmpty()) {
            for (int i = 0; i < productIds.size(); i++) {
                if (!TextUtils.isEmpty(productIds.get(i))) {
                    products.add(productIds.get(i));
                }
            }
        }
        if (billingService != null && !products.isEmpty()) {
            billingService.querySkuDetails(itemType, products, listener);
        }
    }

    public long lastSubQueryTime;

    public void querySubscriptionPurchases() {
        if (billingService != null) {
            if (System.currentTimeMillis() - lastSubQueryTime > queryIntervalMs) {
                lastSubQueryTime = System.currentTimeMillis();
                if (DebugLog.enabled) {
                    DebugLog.log("PaymentClient", "querySubscriptionPurchases()...mLastSubQueryTime = " + lastSubQueryTime);
                }
                billingService.queryPurchases("subs");
            }
        }
    }

    public void setQueryListener(PurchaseQueryListener queryListener) {
        this.queryListener = queryListener;
    }

    public void setPurchaseFlowListener(PurchaseFlowListener purchaseFlowListener) {
        this.purchaseFlowListener = purchaseFlowListener;
    }

    public void setProgressCallback(SubscriptionListener progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void setProductIds(List<String> productIds) {
        // Re-creates the list if it was set to null, then copies the caller's entries into it
        // instead of keeping the caller's list.
        if (this.productIds == null) {
            this.productIds = new ArrayList<>();
        }
        this.productIds.clear();
        if (productIds != null && !productIds.isEmpty()) {
            this.productIds.addAll(productIds);
        }
    }

    /**
     * Starts a connection only when there is no service or it is not ready, so repeated calls
     * leave a ready service alone.
     */
    public void connect() {
        if (billingService == null) {
            billingService = new BillingService(context, identifier,
                    PurchaseClient.this);
            billingService.startConnection(null);
        } else {
            if (!billingService.isReady()) {
                billingService.startConnection(null);
            }
        }
    }
}
