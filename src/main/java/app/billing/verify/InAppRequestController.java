/*
 * Verifies an in-app purchase against a server and turns the answer, or the failure, into an
 * InAppServerInfo for a listener. verifyPurchaseStateByServer2 moves the work onto TaskExecutor,
 * builds form parameters from the purchase plus any extra parameters, and enqueues an
 * InAppHttpRequest with RequestClient. Extra parameters collected through addExtraParams are
 * merged into every later request, so they have to be added before verification starts.
 */
package app.billing.verify;

import app.core.debug.DebugLog;
import app.core.task.TaskExecutor;
import app.net.http.RequestClient;
import app.net.http.Result;
import com.example.sdk.error.BaseException;
import d.a.a.a.j_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class InAppRequestController {
    /**
     * Shared by all requests from this controller and never cleared. Because it is merged last in
     * buildRequestParams, its entries override the four purchase keys when names clash.
     */
    public Map<String, String> extraParams = new HashMap();
    public String requestUrl;

    public interface ServerInfoListener {
        void onResult(InAppServerInfo inAppServerInfo);
    }

    public InAppRequestController(String str) {
        this.requestUrl = str;
    }

    /**
     * Builds a fresh map on each call, so callers can change the result without touching
     * extraParams. Example: with extraParams {orderId=X}, the returned orderId is X, because
     * putAll runs after the purchase fields are put.
     */
    public final Map<String, String> buildRequestParams(String productId, String purchaseToken, String orderId, String packageName) {
        HashMap hashMap = new HashMap();
        hashMap.put("productId", productId);
        hashMap.put("purchaseToken", purchaseToken);
        hashMap.put("orderId", orderId);
        hashMap.put("packageName", packageName);
        Map<String, String> map = this.extraParams;
        if (map != null) {
            hashMap.putAll(map);
        }
        return hashMap;
    }

    public String getRequestUrl() {
        return this.requestUrl;
    }

    public void addExtraParams(Map<String, String> map) {
        if (map == null || map.size() <= 0) {
            return;
        }
        this.extraParams.putAll(map);
    }

    public void verifyPurchaseStateByServer2(final j_2 purchase, final ServerInfoListener serverInfoListener) {
        if (purchase == null) {
            return;
        }
        TaskExecutor.execute(new Callable<Object>() {
            @Override
            public Object call() {
                // The purchase getters i(), g(), b() and d() supply productId, purchaseToken,
                // orderId and packageName, in that order.
                Map params = InAppRequestController.this.buildRequestParams(purchase.i(), purchase.g(), purchase.b(), purchase.d());
                InAppHttpRequest inAppHttpRequest = new InAppHttpRequest(InAppRequestController.this.requestUrl, new Result.Callback<InAppServerInfo>() {
                    @Override
                    public void onResponse(InAppServerInfo inAppServerInfo) {
                        if (DebugLog.enabled) {
                            DebugLog.log("InAppRequestController", "verifyPurchaseStateByServer()...success requestUrl = " + InAppRequestController.this.requestUrl + " ,OrderId = " + purchase.b() + " ,serverInfo = " + inAppServerInfo + " ,listener = " + serverInfoListener);
                        }
                        // A server success always yields verifyState 2, with the identity fields
                        // copied from the purchase onto the parsed response before the listener
                        // sees it.
                        inAppServerInfo.fillFromPurchase(purchase);
                        inAppServerInfo.verifyState = 2;
                        ServerInfoListener serverInfoListener2 = serverInfoListener;
                        if (serverInfoListener2 != null) {
                            serverInfoListener2.onResult(inAppServerInfo);
                        }
                    }

                    @Override
                    public void onFailure(BaseException baseException) {
                        InAppServerInfo inAppServerInfo = new InAppServerInfo();
                        inAppServerInfo.fillFromPurchase(purchase);
                        // Error code 5000 still produces verifyState 2, with fixed state values.
                        // Any other failure falls back to verifyState 1 and rebuilds the state
                        // from the local purchase. Example: e() of 2 maps to purchaseState 2, e()
                        // of 1 maps to 0, and anything else maps to 1.
                        if (baseException.getCode() == 5000) {
                            inAppServerInfo.verifyState = 2;
                            inAppServerInfo.purchaseState = 1;
                            inAppServerInfo.consumptionState = -1;
                            inAppServerInfo.acknowledgementState = 0;
                            inAppServerInfo.purchaseTimeMillis = 0L;
                        } else {
                            inAppServerInfo.verifyState = 1;
                            int e = purchase.e();
                            if (e == 1) {
                                inAppServerInfo.purchaseState = 0;
                            } else if (e == 2) {
                                inAppServerInfo.purchaseState = 2;
                            } else {
                                inAppServerInfo.purchaseState = 1;
                            }
                            inAppServerInfo.purchaseTimeMillis = purchase.f();
                            // acknowledgementState is 1 only when j() is true, otherwise 0.
                            inAppServerInfo.acknowledgementState = purchase.j() ? 1 : 0;
                        }
                        ServerInfoListener serverInfoListener2 = serverInfoListener;
                        if (serverInfoListener2 != null) {
                            serverInfoListener2.onResult(inAppServerInfo);
                        }
                    }
                });
                inAppHttpRequest.addParams(params);
                RequestClient.getInstance().enqueue(inAppHttpRequest);
                return null;
            }
        });
    }
}
