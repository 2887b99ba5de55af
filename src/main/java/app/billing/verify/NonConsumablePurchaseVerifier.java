/*
 * Verifies a purchase with the server like the consumable verifier, but unfinished purchases go to
 * PurchaseClient.consume, which PurchaseClient passes to BillingService.acknowledge with a b_2
 * listener. The server is asked only when e() is 1 and a controller is present; otherwise the flow
 * reports e() at once. The state field starts at e() and may be replaced from the server reply
 * before it reaches ProgressCallback.onProgress. A null purchase or a null reply ends the flow
 * with no progress report.
 */
package app.billing.verify;

import d.a.a.a.b_2;
import d.a.a.a.g_2;
import d.a.a.a.j_2;

import app.billing2.ProgressCallback;
import app.billing2.PurchaseClient;
import app.billing2.PurchaseFlowListener;

import app.core.debug.DebugLog;

public class NonConsumablePurchaseVerifier implements PurchaseFlowListener {
    /**
     * Null disables the server check for every purchase.
     */
    public InAppRequestController verifier;
    /**
     * Shared by all flows on this instance; each flow writes it first, and the server reply reads
     * it when reporting.
     */
    public int state = 0;

    public NonConsumablePurchaseVerifier(InAppRequestController verifier) {
        this.verifier = verifier;
    }

    @Override
    public void onPurchaseFlow(final PurchaseClient purchaseClient, final j_2 purchase, final ProgressCallback progressCallback) {
        // Returning here means PurchaseClient never calls onPurchaseResult for this update.
        if (purchase == null) {
            return;
        }
        state = purchase.e();
        // For example, e() 2 takes the else branch and reports 2 immediately.
        if (purchase.e() == 1 && verifier != null) {
            verifier.verifyPurchaseStateByServer2(purchase, new InAppRequestController.ServerInfoListener() {
                @Override
                public void onResult(InAppServerInfo result) {
                    if (result == null) {
                        return;
                    }
                    if (DebugLog.enabled) {
                        DebugLog.log("InAppNonConsumablePurchaseStateVerifyServer", "onQueryComplete()" +
                                    " verifyState = " + result.verifyState + " ,purchaseState = " + result.purchaseState);
                    }
                    // verifyState 1 keeps e() and calls consume only when j() is false; the
                    // response is only logged.
                    if (result.verifyState == 1) {
                        // Reset from this purchase, because another flow may have written the
                        // shared field in the meantime.
                        state = purchase.e();
                        if (!purchase.j()) {
                            if (purchaseClient != null) {
                                // The second argument is b() plus "_C"; the b_2 reply is only
                                // logged and leaves state unchanged.
                                purchaseClient.consume(purchase.g(), PurchaseClient.withConsumeSuffix(purchase.b()), new b_2() {
                                    @Override
                                    public void a(g_2 result) {
                                        if (DebugLog.enabled) {
                                            DebugLog.log("InAppNonConsumablePurchaseStateVerifyServer", "onAcknowledgePurchaseResponse()...responseCode = " + result.a());
                                        }
                                    }
                                });
                            }
                        }
                    }

                    // verifyState 2 maps purchaseState 0 to 1, 2 to 2, anything else to 0. consume
                    // runs only when both purchaseState and acknowledgementState are 0.
                    if (result.verifyState == 2) {
                        if (result.purchaseState == 0) {
                            state = 1;
                            // purchaseState 0 with acknowledgementState 1 still reports 1 but
                            // skips consume.
                            if (result.acknowledgementState == 0) {
                                if (purchaseClient != null) {
                                    purchaseClient.consume(purchase.g(), PurchaseClient.withConsumeSuffix(purchase.b()), new b_2() {
                                        @Override
                                        public void a(g_2 result) {
                                            if (DebugLog.enabled) {
                                                DebugLog.log("InAppNonConsumablePurchaseStateVerifyServer", "onAcknowledgePurchaseResponse()...responseCode = " + result.a());
                                            }
                                        }
                                    });
                                }
                            }
                        } else if (result.purchaseState == 2) {
                            state = 2;
                        } else {
                            // Any other purchaseState, for example 3, reports 0.
                            state = 0;
                        }
                    }

                    // Reported for every verifyState, including values other than 1 and 2, where
                    // state stays e().
                    if (progressCallback != null) {
                        progressCallback.onProgress(state);
                    }
                }
            });
        } else {
            if (progressCallback != null) {
                // No server call here: state is still e() from the start of the flow.
                progressCallback.onProgress(state);
            }
        }
    }
}
