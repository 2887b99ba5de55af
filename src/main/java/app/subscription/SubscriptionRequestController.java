/*
 * Sends a purchase's product id, token, order id and package name to a server URL and turns the
 * reply into local subscription state. Each request is built inside a TaskExecutor task and queued
 * on RequestClient. On a reply, the result is copied into a SubscriptionServerInfo, pushed to
 * SubscriptionState, stored as JSON in PurchasePrefs and reported to a StateCallback or
 * ResultListener. queryPurchaseState throttles by order id and time interval before handing off to
 * verifyPurchaseState, which lets only one request run at a time through queryInProgress.
 * restorePurchaseState and the static requestSubscriptionInfo skip both the throttle and that
 * flag.
 */
package app.subscription;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import d.a.a.a.j_2;
import global.config.GlobalConfig;
import app.net.http.Result.Callback;
import app.net.http.RequestClient;
import com.example.sdk.error.BaseException;
import app.core.debug.DebugLog;
import app.core.task.TaskExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * subscription query and controller.
 */
public class SubscriptionRequestController {

    private static final String TAG = "SubscriptionRequestController";

    /**
     * subscription query callback .
     */
    public interface StateCallback {
        /**
         * called when subscription state changed.
         *
         * @param state subscription state.
         * @param isValid true is valid false is invalid.
         */
        void onStateChanged(int state, boolean isValid);
    }

    /**
     * Used only by requestSubscriptionInfo. It gets the raw response after local state has been
     * updated and stored, or a BaseException for an empty URL, missing or unreadable stored info,
     * or a failed request.
     */
    public interface ResultListener {
        void onSuccess(SubscriptionResponse response);

        void onError(BaseException error);
    }

    /**
     * Endpoint for every instance request; the constructor replaces the empty default and nothing
     * else in this class changes it.
     */
    private String requestUrl = "";
    /**
     * Caller-added parameters merged into every instance request; entries accumulate across
     * addExtraParams calls and nothing in this class removes them.
     */
    private Map<String, String> extraParams = new HashMap<>();

    public SubscriptionRequestController(String url) {
        requestUrl = url;
    }

    /**
     * The four standard fields go in first and extraParams after, so an extra key with the same
     * name wins; for example, an extra "orderId" of "X" replaces the orderId argument.
     */
    private Map<String, String> buildRequestParams(String productId, String token, String orderId, String packageName) {
        final Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("purchaseToken", token);
        map.put("orderId", orderId);
        map.put("packageName", packageName);

        if (extraParams != null) {
            map.putAll(extraParams);
        }
        return map;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * Reloaded from prefs on each queryPurchaseState call rather than kept between calls.
     */
    private long lastQueryTime;
    /**
     * One-shot bypass of the throttle: queryPurchaseState clears it whenever a call gets past the
     * gate, whether it was forced or the order id differed.
     */
    private boolean forceQuery;
    /**
     * Set before a verify request is submitted and cleared in either callback, so overlapping
     * verifyPurchaseState calls return early.
     */
    private boolean queryInProgress;

    /**
     * 根据服务器返回数据，更新本地订阅状态.
     */
    private void applySubscriptionInfo(SubscriptionResponse serverInfo, SubscriptionServerInfo localSubServerInfo, StateCallback listener) {
        // verifyState 2 marks a server answer; the other fields are copied from the response as
        // they are, so keys missing from the reply arrive as false or 0.
        localSubServerInfo.verifyState = 2;
        localSubServerInfo.valid = serverInfo.isValid;
        localSubServerInfo.expiryTimeMillis = serverInfo.expireTime;
        localSubServerInfo.paymentState = serverInfo.paymentState;
        localSubServerInfo.autoRenewing = serverInfo.autoRenewing;
        localSubServerInfo.autoResumeTimeMillis = serverInfo.autoResumeTimeMillis;
        localSubServerInfo.userCancellationTimeMillis = serverInfo.userCancellationTimeMillis;
        localSubServerInfo.gpState = serverInfo.gpState;

        // In-memory state is updated first, then the JSON is persisted, then the callback runs, so
        // a listener sees both already updated.
        SubscriptionState.getInstance().updateSubscriptionState2(localSubServerInfo.verifyState, localSubServerInfo.valid, localSubServerInfo.expiryTimeMillis, localSubServerInfo.autoRenewing, localSubServerInfo.gpState);
        PurchasePrefs.putString(GlobalConfig.context, "key_subscription_purchase_server_info", new Gson().toJson(localSubServerInfo));
        if (listener != null) {
            listener.onStateChanged(localSubServerInfo.verifyState, localSubServerInfo.valid);
        }
    }


    /**
     * verify call back.
     * error code 5000 marks the subscription invalid, other errors fall back to the local purchase state.
     */
    private void handleVerifyError(BaseException error, SubscriptionServerInfo localSubServerInfo, j_2 purchase, StateCallback listener) {
        // Code 5000 is handled as a definite server verdict: verifyState 2 with every state field
        // reset to invalid, -1 or false.
        if (error.getCode() == 5000) {
            localSubServerInfo.verifyState = 2;
            localSubServerInfo.expiryTimeMillis = -1;
            localSubServerInfo.paymentState = -1;
            localSubServerInfo.autoRenewing = false;
            localSubServerInfo.valid = false;
            localSubServerInfo.gpState = -1;
        } else {
            // Any other error gives verifyState 1, and validity comes from the local purchase
            // alone. purchase.e() of 1 gives valid true with gpState 2; any other value gives
            // invalid with gpState -1.
            localSubServerInfo.verifyState = 1;
            localSubServerInfo.paymentState = purchase.e();
            localSubServerInfo.autoRenewing = purchase.k();

            if (purchase.e() == 1) {
                //购买成功状态
                localSubServerInfo.valid = true;
                localSubServerInfo.gpState = 2;
            } else {
                //非PURCHASE_STATE_PURCHASED状态 也视为过期
                localSubServerInfo.valid = false;
                localSubServerInfo.gpState = -1;
            }

            // No expiry is known without the server, so it is -1 in both local outcomes.
            localSubServerInfo.expiryTimeMillis = -1;
        }
        // Same update, persist and notify order as applySubscriptionInfo, so success and failure
        // reach callers in one shape.
        SubscriptionState.getInstance().updateSubscriptionState2(localSubServerInfo.verifyState, localSubServerInfo.valid, localSubServerInfo.expiryTimeMillis, localSubServerInfo.autoRenewing, localSubServerInfo.gpState);
        PurchasePrefs.putString(GlobalConfig.context, "key_subscription_purchase_server_info", new Gson().toJson(localSubServerInfo));
        if (listener != null) {
            listener.onStateChanged(localSubServerInfo.verifyState, localSubServerInfo.valid);
        }
    }

    /**
     * 添加除默认参数以外的参数。
     *
     * @param params 使用方添加的参数。
     */
    public void addExtraParams(Map<String, String> params) {
        // Null or empty maps are ignored, and keys already present are overwritten. The extras
        // apply to every request whose parameters are built after this call.
        if (params != null && params.size() > 0) {
            extraParams.putAll(params);
        }
    }

    /**
     * Only queryPurchaseState reads this; calling verifyPurchaseState directly is never throttled.
     */
    public void setForceQuery(boolean val) {
        forceQuery = val;
    }
    /**
     * The interval is kept in PurchasePrefs rather than in a field, so it outlives this instance;
     * queryPurchaseState reads it through PurchasePrefs.getStateUpdateInterval.
     */
    public void setStateUpdateInterval(long time) {
        PurchasePrefs.putLong(GlobalConfig.context, "key_subscription_state_update_interval", time);
    }

    /**
     * 查询购买状态.
     *
     * @param purchase 购买信息.
     * @param listener 订阅状态监听.
     */
    public void queryPurchaseState(final j_2 purchase, final StateCallback listener) {
        // A null purchase returns without calling the listener.
        if (purchase == null) {
            return;
        }
        lastQueryTime = PurchasePrefs.getLastQueryTime(GlobalConfig.context);
        String lastOrderId = PurchasePrefs.getLastOrderId(GlobalConfig.context);
        long interval = PurchasePrefs.getStateUpdateInterval(GlobalConfig.context);
        // A call is skipped only when it is not forced, purchase.b() equals the last stored order
        // id, and less than the interval has passed. With an interval of 3600000 and a last query
        // 600000 ms ago, 600000 < 3600000, so the call returns and the listener is never called.
        if (!forceQuery && TextUtils.equals(lastOrderId, purchase.b())) {
            if (System.currentTimeMillis() - lastQueryTime < interval) {
                return;
            }
        } else {
            //在第一次验证返还结果前，设置为false;
            forceQuery = false;
        }

        if (DebugLog.debug) {
            DebugLog.log(TAG,  "queryPurchaseStateByServer()..purchase = " + purchase);
        }

        // Even after passing the throttle, the call is dropped if a verify request is still
        // outstanding.
        verifyPurchaseState(purchase, listener);
    }

    /**
     * 恢复购买后，验证订阅状态.
     */
    public void restorePurchaseState(final String productId, final String purchaseToken,
                     final String purchaseOrderId, final String packageName, final StateCallback listener) {
        // Unlike verifyPurchaseState, this never checks or sets queryInProgress and stores no
        // query time or order id, so it can run alongside a verify.
        TaskExecutor.submit(new Callable() {
            @Override
            public Object call() {
                final Map httpParams = buildRequestParams(productId, purchaseToken, purchaseOrderId, packageName);
                // Built from the restore arguments rather than from a purchase object, and filled
                // in only on success.
                final SubscriptionServerInfo serverInfo = new SubscriptionServerInfo(productId, purchaseOrderId, packageName, purchaseToken);
                final SubscriptionHttpRequest request = new SubscriptionHttpRequest(requestUrl, new Callback<SubscriptionResponse>() {
                    @Override
                    public void onFailure(BaseException e) {
                        if (DebugLog.debug) {
                            DebugLog.log(TAG, "restorePurchaseStateByServer()...failed requestUrl = " + requestUrl + " ,errorCode  = " + e.getCode() + " ,errorMessage = " + e.getMessage());
                        }
                        // Failure only notifies: local state and prefs stay untouched, and
                        // validity is always false, with state 2 for code 5000 and 1 otherwise.
                        if (listener != null) {
                            if (e.getCode() == 5000) {
                                listener.onStateChanged(2, false);
                            } else {
                                listener.onStateChanged(1, false);
                            }
                        }
                    }

                    @Override
                    public void onResponse(SubscriptionResponse response) {
                        if (DebugLog.debug) {
                            DebugLog.log(TAG, "restorePurchaseStateByServer()...success requestUrl = " + requestUrl + " ,serverInfo = " + response + " ,listener = " + listener);
                        }
                        applySubscriptionInfo(response, serverInfo, listener);
                    }
                });
                request.addParams(httpParams);
                RequestClient.getInstance().enqueue(request);
                return null;
            }
        });

    }

    /**
     * 通过服务端验证订阅状态，并返回结果给应用开发者。
     */
    public void verifyPurchaseState(final j_2 purchase, final StateCallback listener) {
        // Returns without calling the listener when a request is already outstanding.
        if (purchase == null || queryInProgress) {
            return;
        }
        queryInProgress = true;
        // Time and order id are stored before the request is sent, so they are saved even if the
        // request later fails.
        PurchasePrefs.putLong(GlobalConfig.context, "key_subscription_query_last_time", System.currentTimeMillis());
        PurchasePrefs.putString(GlobalConfig.context, "key_subscription_query_last_order_id", purchase.b());
        TaskExecutor.submit(new Callable() {
            @Override
            public Object call() {
                final Map httpParams = buildRequestParams(purchase.i(),
                        purchase.g(), purchase.b(), purchase.d());
                // Seeded from the purchase, so the failure path still has its fields to keep and
                // persist.
                final SubscriptionServerInfo localSubServerInfo = new SubscriptionServerInfo(purchase);

                final SubscriptionHttpRequest request = new SubscriptionHttpRequest(requestUrl, new Callback<SubscriptionResponse>() {
                    @Override
                    public void onFailure(BaseException e) {
                        if (DebugLog.debug) {
                            DebugLog.log(TAG, "verifyPurchaseStateByServer()...failed requestUrl = " + requestUrl + " ,errorCode  = " + e.getCode() + " ,errorMessage = " + e.getMessage());
                        }
                        // The flag is cleared only after the listener has run, so a verify started
                        // from inside onStateChanged returns early.
                        handleVerifyError(e, localSubServerInfo, purchase, listener);
                        queryInProgress = false;
                    }

                    @Override
                    public void onResponse(SubscriptionResponse response) {
                        if (DebugLog.debug) {
                            DebugLog.log(TAG, "verifyPurchaseStateByServer()...success requestUrl = " + requestUrl + " ,OrderId = " + purchase.b() + " ,serverInfo = " + response + " ,listener = " + listener);
                        }
                        applySubscriptionInfo(response, localSubServerInfo, listener);
                        queryInProgress = false;
                    }
                });
                request.addParams(httpParams);
                RequestClient.getInstance().enqueue(request);
                return null;
            }
        });
    }

    /**
     * Works without a controller instance. Without a purchase it reloads the last stored
     * SubscriptionServerInfo JSON and verifies it again against the given URL.
     */
    public static void requestSubscriptionInfo(final String requestUrl, final Map<String, String> params,
                                             j_2 purchase, final ResultListener listener) {
        // With no listener to report to, nothing is sent at all.
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(requestUrl)) {
            listener.onError(new BaseException("requestUrl can not empty!"));
            return;
        }
        SubscriptionServerInfo info = null;
        if (purchase != null) {
            info = new SubscriptionServerInfo(purchase);
        } else {
            // Fallback when no purchase is given; an empty stored string is reported as having no
            // subscription info.
            String infoString = PurchasePrefs.getServerInfo(GlobalConfig.context);
            if (TextUtils.isEmpty(infoString)) {
                listener.onError(new BaseException("You have no subscription info!"));
                return;
            }
            Gson gson = new Gson();
            // Malformed JSON is only printed; info stays null and is reported as invalid below.
            try {
                info = gson.fromJson(infoString, SubscriptionServerInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (info == null) {
            listener.onError(new BaseException("subscription info is invalid!"));
            return;
        }

        // Parameters are built on the calling thread from the info fields, and the caller's
        // params, added last, override them.
        final Map<String, String> httpParams = new HashMap<>();
        httpParams.put("productId", info.productId);
        httpParams.put("purchaseToken", info.purchaseToken);
        httpParams.put("orderId", info.orderId);
        httpParams.put("packageName", info.packageName);
        if (params != null) {
            httpParams.putAll(params);
        }
        final SubscriptionServerInfo serverInfo = info;
        TaskExecutor.submit(new Callable() {
            @Override
            public Object call() {
                // Failure is forwarded unchanged and, unlike the verify path, leaves local state
                // and prefs as they were.
                final SubscriptionHttpRequest request = new SubscriptionHttpRequest(requestUrl, new Callback<SubscriptionResponse>() {
                    @Override
                    public void onFailure(BaseException e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onResponse(SubscriptionResponse response) {
                        // The steps of applySubscriptionInfo are repeated inline because this
                        // static method has no instance to call it on and reports through
                        // ResultListener instead.
                        serverInfo.verifyState = 2;
                        serverInfo.valid = response.isValid;
                        serverInfo.expiryTimeMillis = response.expireTime;
                        serverInfo.paymentState = response.paymentState;
                        serverInfo.autoRenewing = response.autoRenewing;
                        serverInfo.autoResumeTimeMillis = response.autoResumeTimeMillis;
                        serverInfo.userCancellationTimeMillis = response.userCancellationTimeMillis;
                        serverInfo.gpState = response.gpState;

                        SubscriptionState.getInstance().updateSubscriptionState2(
                                serverInfo.verifyState, serverInfo.valid, serverInfo.expiryTimeMillis,
                                serverInfo.autoRenewing, serverInfo.gpState);
                        PurchasePrefs.putString(GlobalConfig.context,
                                "key_subscription_purchase_server_info", new Gson().toJson(serverInfo));
                        // Called only after state and prefs have been updated.
                        listener.onSuccess(response);
                    }
                });
                request.addParams(httpParams);
                RequestClient.getInstance().enqueue(request);
                return null;
            }
        });
    }
}
