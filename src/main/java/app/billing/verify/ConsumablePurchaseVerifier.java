/*
 * Verifies a purchase with the server through InAppRequestController when its e() is 1, settles
 * the state to report, and asks PurchaseClient.acknowledge for purchases not yet finished;
 * PurchaseClient sends that call on to BillingService.consume. The state field starts as e() and
 * may be replaced inside the server callback before it goes to ProgressCallback.onProgress.
 * Purchases with any other e(), or a missing controller, are reported at once with e() unchanged.
 * A null purchase or a null server reply ends the flow without any progress call.
 */
package app.billing.verify;

import d.a.a.a.g_2;
import d.a.a.a.i_2;
import d.a.a.a.j_2;

import app.billing2.ProgressCallback;
import app.billing2.PurchaseClient;
import app.billing2.PurchaseFlowListener;

import app.core.debug.DebugLog;

public class ConsumablePurchaseVerifier implements PurchaseFlowListener {
    /**
     * Controller that posts the server check; when null, every purchase skips verification and is
     * reported straight away.
     */
    public InAppRequestController verifier;
    /**
     * Written at the start of each flow and again in the server callback; the value passed to
     * onProgress is read from here, so all flows on this instance share it.
     */
    public int state = 0;

    public ConsumablePurchaseVerifier(InAppRequestController verifier) {
        this.verifier = verifier;
    }

    @Override
    public void onPurchaseFlow(final PurchaseClient purchaseClient, final j_2 purchase, final ProgressCallback progressCallback) {
        // Returning here means PurchaseClient never calls onPurchaseResult for this update, since
        // that call only happens through onProgress.
        if (purchase == null) {
            return;
        }
        // Default reported value, kept unless the server reply replaces it.
        state = purchase.e();
        // Only e() == 1 goes to the server; for example, e() 2 takes the else branch and reports 2
        // immediately.
        if (purchase.e() == 1 && verifier != null) {
            verifier.verifyPurchaseStateByServer2(purchase, new InAppRequestController.ServerInfoListener() {
                @Override
                public void onResult(InAppServerInfo result) {
                    if (result == null) {
                        return;
                    }
                    if (DebugLog.enabled) {
                        DebugLog.log("InAppConsumablePurchaseStateVerifyServer", "onQueryComplete()" +
                                " verifyState = " + result.verifyState + " ,purchaseState = " + result.purchaseState);
                    }
                    // verifyState 1 keeps e() and acknowledges only when j() is false.
                    if (result.verifyState == 1) {
                        // Reset from this purchase, because another flow may have written the
                        // shared field while the server request was running.
                        state = purchase.e();
                        if (!purchase.j()) {
                            if (purchaseClient != null) {
                                // The second argument is b() with "_C" appended by
                                // withConsumeSuffix, for example "x" becomes "x_C"; the i_2 reply
                                // is only logged and does not change state.
                                purchaseClient.acknowledge(purchase.g(), PurchaseClient.withConsumeSuffix(purchase.b()), new i_2() {
                                    @Override
                                    public void a(g_2 result, String purchaseToken) {
                                        if (DebugLog.enabled) {
                                            DebugLog.log("InAppConsumablePurchaseStateVerifyServer", "onConsumeResponse()...responseCode = " + result.a() + " ,purchaseToken = " + purchaseToken);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // verifyState 2 takes the state from the server: purchaseState 0 gives 1, 2
                    // gives 2, anything else 0. Acknowledging happens only when both purchaseState
                    // and acknowledgementState are 0.
                    if (result.verifyState == 2) {
                        // Example: purchaseState 0 with acknowledgementState 1 reports 1 and does
                        // not acknowledge.
                        if (result.purchaseState == 0) {
                            state = 1;
                            if (result.acknowledgementState == 0) {
                                if (purchaseClient != null) {
                                    purchaseClient.acknowledge(purchase.g(), PurchaseClient.withConsumeSuffix(purchase.b()), new i_2() {
                                        @Override
                                        public void a(g_2 result, String purchaseToken) {
                                            if (DebugLog.enabled) {
                                                DebugLog.log("InAppConsumablePurchaseStateVerifyServer", "onConsumeResponse()...responseCode = " + result.a() + " ,purchaseToken = " + purchaseToken);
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
                // No server round trip here: state still holds e() from the start of the flow.
                progressCallback.onProgress(state);
            }
        }
    }
}
