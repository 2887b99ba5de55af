/*
 * Coordinates subscription billing. It builds a BillingHelper for the "subs" type and picks
 * server-based or local verifiers, depending on whether the request controller has a URL.
 * requestSubscriptionCheck either answers at once from SubscriptionState or parks the listener,
 * sets subscriptionQueryPending and ends the connection. When the helper later delivers purchases,
 * onPurchasesResponse calls handlePurchasesUpdate, which can fall back to querying purchase
 * history and restoring the state through the server. The listener held by BillingHelper carries
 * the final success or error.
 */
package app.subscription;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.billing2.BillingHelper;
import app.billing2.BillingUtils;
import app.billing2.DefaultPurchaseListener;
import app.billing2.PurchaseException;
import app.billing2.PurchaseFlowListener;
import app.billing2.PurchaseListener;
import app.billing2.PurchaseQueryListener;
import app.network.NetworkUtil;
import d.a.a.a.g_2;
import d.a.a.a.j_2;
import d.a.a.a.k_2;
import d.a.a.a.l_2;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionManager {
    /**
     * Always created in the constructor, which also passes it to setupVerifiers and the history
     * restore path.
     */
    public SubscriptionRequestController billingClient;
    public BillingHelper billingHelper;
    public PurchaseListener cacheStore;
    public final Context context;
    /**
     * Set by requestSubscriptionCheck and cleared before the history query, so one check starts at
     * most one history lookup.
     */
    public boolean subscriptionQueryPending = false;

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Runs after every purchases response. It does nothing unless there are subscription SKUs and
     * a listener stored in BillingHelper.
     */
    public final void verifyPurchases(int i, List<j_2> list) {
        final SubscriptionListener listener;
        final List<String> subscriptionSkus = getSubscriptionSkus();
        if (BillingUtils.isEmpty(subscriptionSkus)) {
            return;
        }
        BillingHelper billingHelper = this.billingHelper;
        if (billingHelper != null) {
            listener = billingHelper.getListener();
        } else {
            listener = null;
        }
        if (listener == null) {
            return;
        }
        // No owned purchase of these products: the purchase history decides.
        if (this.subscriptionQueryPending && i == 0 && BillingUtils.findPurchase(list, subscriptionSkus) == null) {
            // Cleared before the asynchronous query starts, so a second purchases response cannot
            // begin another lookup for the same check.
            this.subscriptionQueryPending = false;
            queryPurchases(new l_2() {
                @Override
                public void a(g_2 result, List<k_2> records) {
                    // A non-zero result code is passed on as the error. A zero code with no
                    // records becomes error 1009.
                    if (result.a() != 0 || BillingUtils.isEmpty(records)) {
                        listener.onError(PurchaseException.create(result.a() != 0 ? result.a() : 1009));
                        return;
                    }
                    // Pick the most recent record that belongs to one of the subscription products.
                    k_2 latestRecord = null;
                    long latestTime = 0;
                    for (k_2 record : records) {
                        String recordProductId = record.e();
                        if (subscriptionSkus.contains(recordProductId)) {
                            long time = record.b();
                            // Strict greater-than keeps the first of several records with equal
                            // times, and a record with time 0 or less is never picked, which leads
                            // to error 1010. Example: matching records with times 5 and 9 select
                            // the one with 9.
                            if (time > latestTime) {
                                latestRecord = record;
                                latestTime = time;
                            }
                        }
                    }
                    if (latestRecord == null) {
                        listener.onError(PurchaseException.create(1010));
                        return;
                    }
                    String originalJson = latestRecord.a();
                    try {
                        final JSONObject json = new JSONObject(originalJson);
                        String productId = latestRecord.e();
                        String purchaseToken = latestRecord.c();
                        // Only orderId is read from the JSON returned by a(); productId and the
                        // token come from e() and c().
                        final String orderId = json.optString("orderId");
                        if (SubscriptionManager.this.billingClient != null) {
                            // If billingClient is null or the JSON fails to parse, the listener is
                            // never called and stays registered in BillingHelper.
                            SubscriptionManager.this.billingClient.restorePurchaseState(productId, purchaseToken, orderId, SubscriptionManager.this.context.getPackageName(), new SubscriptionRequestController.StateCallback() {
                                @Override
                                public void onStateChanged(int updateFrom, boolean valid) {
                                    // Only updateFrom 2 together with valid true counts as
                                    // success. In every case the listener is then cleared, so a
                                    // later response cannot call it again.
                                    if (updateFrom == 2 && valid) {
                                        listener.onSuccess();
                                    } else {
                                        listener.onError(PurchaseException.create(1010));
                                    }
                                    SubscriptionManager.this.billingHelper.setSubscriptionListener(null);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public List<String> getSubscriptionSkus() {
        BillingHelper billingHelper = this.billingHelper;
        if (billingHelper != null) {
            return billingHelper.getSkus();
        }
        return null;
    }

    public final void handlePurchasesUpdate(int i, List<j_2> list) {
        verifyPurchases(i, list);
    }

    /**
     * A non-empty request URL sends both query handling and purchase-flow handling through the
     * server, using SubscriptionStateUpdater and SubscriptionServerVerifier. Otherwise the local
     * SubscriptionPurchaseVerifier and SubscriptionLocalVerifier are used. billingHelper must
     * already exist, as the constructor ensures.
     */
    public final void setupVerifiers() {
        PurchaseFlowListener purchaseFlowVerifier;
        PurchaseQueryListener subscriptionPurchaseVerifier;
        if (this.billingClient != null && !TextUtils.isEmpty(this.billingClient.getRequestUrl())) {
            subscriptionPurchaseVerifier = new SubscriptionStateUpdater(this.billingClient);
        } else {
            subscriptionPurchaseVerifier = new SubscriptionPurchaseVerifier();
        }
        SubscriptionRequestController subscriptionRequestController = this.billingClient;
        if (subscriptionRequestController != null && !TextUtils.isEmpty(subscriptionRequestController.getRequestUrl())) {
            purchaseFlowVerifier = new SubscriptionServerVerifier(this.billingClient);
        } else {
            purchaseFlowVerifier = new SubscriptionLocalVerifier();
        }
        this.billingHelper.setQueryListener(subscriptionPurchaseVerifier);
        this.billingHelper.setPurchaseFlowListener(purchaseFlowVerifier);
    }

    public void launchPurchaseFlow(Activity activity, String str) {
        BillingHelper billingHelper = this.billingHelper;
        if (billingHelper != null) {
            billingHelper.launchPurchaseFlow(activity, str);
        }
    }

    public void queryPurchases(l_2 historyListener) {
        BillingHelper billingHelper = this.billingHelper;
        if (billingHelper != null) {
            billingHelper.queryPurchases("subs", historyListener);
        }
    }

    public void endConnection() {
        BillingHelper billingHelper = this.billingHelper;
        if (billingHelper != null) {
            billingHelper.endConnection();
        }
    }

    /**
     * Checks run in this order: a missing context or listener returns silently, no network gives
     * error 1002, a pending helper gives 1003, and a cached valid state succeeds at once.
     * Otherwise the listener is parked in BillingHelper for a later answer.
     */
    public void requestSubscriptionCheck(Context context, SubscriptionListener subscriptionListener) {
        if (context == null || subscriptionListener == null) {
            return;
        }
        if (!NetworkUtil.INSTANCE.isNetworkAvailable(context)) {
            subscriptionListener.onError(PurchaseException.create(1002));
            return;
        }
        if (this.billingHelper.isPending()) {
            subscriptionListener.onError(PurchaseException.create(1003));
        } else if (SubscriptionState.getInstance().isValid()) {
            subscriptionListener.onSuccess();
        } else {
            this.billingHelper.setSubscriptionListener(subscriptionListener);
            SubscriptionRequestController subscriptionRequestController = this.billingClient;
            if (subscriptionRequestController != null) {
                subscriptionRequestController.setForceQuery(true);
            }
            // The parked listener gets its answer only through the history path in
            // verifyPurchases, which runs only while this flag is set.
            this.subscriptionQueryPending = true;
            endConnection();
        }
    }

    /**
     * Order matters here. The controller receives its extra params and interval before
     * setupVerifiers reads its URL, and the helper gets its SKUs and auto-start setting before
     * start may be called. A null storage is replaced by DefaultPurchaseListener.
     */
    public SubscriptionManager(Builder builder) {
        this.context = builder.context;
        this.billingClient = new SubscriptionRequestController(builder.accountId);
        this.billingClient.addExtraParams(builder.customParams);
        // An interval of 0 or less leaves the controller's interval untouched.
        if (builder.updateInterval > 0) {
            this.billingClient.setStateUpdateInterval(builder.updateInterval);
        }
        this.cacheStore = builder.storage;
        if (this.cacheStore == null) {
            this.cacheStore = new DefaultPurchaseListener();
        }
        this.billingHelper = new BillingHelper(this.context, builder.licenseKey, this.cacheStore, "subs") {
            @Override
            public void onPurchasesResponse(int i, String str, List<j_2> list) {
                // super runs first, so BillingHelper handles the response before the subscription
                // check looks at it.
                super.onPurchasesResponse(i, str, list);
                SubscriptionManager.this.handlePurchasesUpdate(i, list);
            }
        };
        this.billingHelper.setSubscriptionIds(builder.subscriptionIds);
        this.billingHelper.setAutoStart(builder.autoStart);
        setupVerifiers();
        if (builder.autoStart && this.billingHelper != null) {
            this.billingHelper.start();
        }
    }

    /**
     * Collects settings for SubscriptionManager; each call to build creates a new manager. No
     * setter fills updateInterval, so it stays 0 unless the field is assigned directly, and the
     * constructor then skips setStateUpdateInterval.
     */
    public static final class Builder {
        public String accountId;
        public boolean autoStart = false;
        public final Context context;
        public Map<String, String> customParams;
        public String licenseKey;
        public PurchaseListener storage;
        public List<String> subscriptionIds;
        public long updateInterval;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLicenseKey(String str) {
            this.licenseKey = str;
            return this;
        }

        public SubscriptionManager build() {
            return new SubscriptionManager(this);
        }

        public Builder setStorage(PurchaseListener purchaseListener) {
            this.storage = purchaseListener;
            return this;
        }

        public Builder setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public Builder setCustomParams(Map<String, String> map) {
            this.customParams = map;
            return this;
        }

        public Builder setAccountId(String str) {
            this.accountId = str;
            return this;
        }

        public Builder setSubscriptionIds(List<String> list) {
            this.subscriptionIds = list;
            return this;
        }
    }
}
