/*
 * Reports the outcome of an in-app purchase flow to a progress callback and, for a completed
 * purchase, asks the purchase client to settle it by acknowledging or consuming it.
 */
package app.billing.verify;

import android.text.TextUtils;

import d.a.a.a.j_2;
import app.billing2.ProgressCallback;
import app.billing2.PurchaseClient;
import app.billing2.PurchaseFlowListener;

public class InAppPurchaseHandler implements PurchaseFlowListener {
    @Override
    public void onPurchaseFlow(PurchaseClient purchaseClient, j_2 purchase, ProgressCallback progressCallback) {
        if (purchase == null || progressCallback == null || purchaseClient == null) {
            return;
        }
        // Progress 1 needs e() of 1 plus non-empty b() and g(), because g() and the suffixed b()
        // are what acknowledge or consume receive. Values of e() other than 0, 1 and 2 send no
        // progress at all.
        if (purchase.e() == 1 && !TextUtils.isEmpty(purchase.b()) && !TextUtils.isEmpty(purchase.g())) {
            progressCallback.onProgress(1);
            // When j() is true, nothing more goes to the client after progress 1 has been
            // reported.
            if (purchase.j()) {
                return;
            }
            if (purchaseClient.isPending()) {
                purchaseClient.acknowledge(purchase.g(), PurchaseClient.withConsumeSuffix(purchase.b()), null);
            } else {
                purchaseClient.consume(purchase.g(), PurchaseClient.withConsumeSuffix(purchase.b()), null);
            }
        } else if (purchase.e() == 2) {
            progressCallback.onProgress(2);
        } else if (purchase.e() != 0) {
        } else {
            progressCallback.onProgress(0);
        }
    }
}
