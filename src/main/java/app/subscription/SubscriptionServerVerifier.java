/*
 * Verifies a subscription purchase flow through the server before reporting progress. A purchase
 * with e() of 1 goes to SubscriptionRequestController.verifyPurchaseState, and the callback maps
 * the answer to progress and, when needed, a consume. Any other purchase, or a missing controller,
 * reports e() directly as progress.
 */
package app.subscription;

import app.billing2.PurchaseClient;
import app.billing2.PurchaseFlowListener;
import app.billing2.ProgressCallback;
import app.core.debug.DebugLog;
import d.a.a.a.j_2;

public class SubscriptionServerVerifier implements PurchaseFlowListener {
    public SubscriptionRequestController serverClient;

    public SubscriptionServerVerifier(SubscriptionRequestController subscriptionRequestController) {
        this.serverClient = subscriptionRequestController;
    }

    @Override
    public void onPurchaseFlow(final PurchaseClient purchaseClient, final j_2 purchase, final ProgressCallback progressCallback) {
        SubscriptionRequestController subscriptionRequestController;
        if (purchase == null || progressCallback == null) {
            return;
        }
        // Without a controller, even a purchase with e() of 1 skips verification and reports
        // progress 1 directly.
        if (purchase.e() == 1 && (subscriptionRequestController = this.serverClient) != null) {
            subscriptionRequestController.verifyPurchaseState(purchase, new SubscriptionRequestController.StateCallback() {
                @Override
                public void onStateChanged(int updateFrom, boolean valid) {
                    if (DebugLog.enabled) {
                        DebugLog.log("SubscriptionPurchaseStateVerifyServer", "onQueryComplete() updateFrom = " + updateFrom + " ,valid = " + valid);
                    }
                    // updateFrom 1 with valid true reports 1 and then consumes, unless j() is
                    // true. updateFrom 2 reports 1 or 0 from valid, without consuming. Any other
                    // combination, including updateFrom 1 with valid false, reports nothing.
                    if (updateFrom == 1 && valid) {
                        progressCallback.onProgress(1);
                        if (purchase.j()) {
                            return;
                        }
                        PurchaseClient purchaseClient2 = purchaseClient;
                        if (purchaseClient2 != null) {
                            purchaseClient2.consume(purchase.g(), PurchaseClient.withConsumeSuffix(purchase.b()), null);
                        }
                    } else if (updateFrom != 2) {
                    } else {
                        if (valid) {
                            progressCallback.onProgress(1);
                        } else {
                            progressCallback.onProgress(0);
                        }
                    }
                }
            });
        } else {
            progressCallback.onProgress(purchase.e());
        }
    }
}
