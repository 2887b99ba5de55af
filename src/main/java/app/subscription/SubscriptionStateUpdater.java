/*
 * Refreshes subscription state through the server after purchases are queried. It picks the
 * matching purchase. If e() is 1, it asks SubscriptionRequestController.queryPurchaseState and
 * maps the answer to a consume-callback result and possibly a consume; otherwise it passes e()
 * straight to the callback.
 */
package app.subscription;

import app.billing2.BillingUtils;
import app.billing2.ConsumeCallback;
import app.billing2.PurchaseClient;
import app.billing2.PurchaseQueryListener;
import app.core.debug.DebugLog;
import d.a.a.a.j_2;

import java.util.List;

public class SubscriptionStateUpdater implements PurchaseQueryListener {
    public SubscriptionRequestController serverClient;

    public SubscriptionStateUpdater(SubscriptionRequestController subscriptionRequestController) {
        this.serverClient = subscriptionRequestController;
    }

    @Override
    public void onPurchasesQueried(final PurchaseClient purchaseClient, String str, List<j_2> list, final ConsumeCallback consumeCallback) {
        SubscriptionRequestController subscriptionRequestController;
        // A str other than subs, or a missing client, controller or callback, ends the call with
        // no callback at all.
        if (str != "subs" || purchaseClient == null || (subscriptionRequestController = this.serverClient) == null || consumeCallback == null) {
            return;
        }
        final j_2 findPurchase = BillingUtils.findPurchase(list, purchaseClient.getProductIds());
        if (findPurchase == null) {
            return;
        }
        if (findPurchase.e() == 1) {
            subscriptionRequestController.queryPurchaseState(findPurchase, new SubscriptionRequestController.StateCallback() {
                @Override
                public void onStateChanged(int updateFrom, boolean valid) {
                    if (DebugLog.enabled) {
                        DebugLog.log("SubscriptionPurchaseStateUpdateServer", "onQueryComplete() updateFrom = " + updateFrom + " ,valid = " + valid);
                    }
                    // updateFrom 1 with valid true reports 1 and consumes unless j() is true.
                    // updateFrom 2 reports 1 or 0 from valid. Anything else sends no result.
                    if (updateFrom == 1 && valid) {
                        consumeCallback.onConsumeFinished(findPurchase, 1);
                        if (findPurchase.j()) {
                            return;
                        }
                        PurchaseClient purchaseClient2 = purchaseClient;
                        if (purchaseClient2 != null) {
                            purchaseClient2.consume(findPurchase.g(), PurchaseClient.withConsumeSuffix(findPurchase.b()), null);
                        }
                    } else if (updateFrom != 2) {
                    } else {
                        if (valid) {
                            consumeCallback.onConsumeFinished(findPurchase, 1);
                        } else {
                            consumeCallback.onConsumeFinished(findPurchase, 0);
                        }
                    }
                }
            });
        } else {
            // Purchases with any e() other than 1 skip the server, and e() is forwarded unchanged;
            // for example, 2 reports 2.
            consumeCallback.onConsumeFinished(findPurchase, findPurchase.e());
        }
    }
}
