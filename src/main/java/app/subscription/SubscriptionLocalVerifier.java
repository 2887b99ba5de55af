/*
 * Settles a subscription purchase flow without a server: it reports progress from e() and consumes
 * a completed purchase through the client. A null client still lets progress be reported; only the
 * consume step is skipped.
 */
package app.subscription;

import android.text.TextUtils;

import app.billing2.PurchaseClient;
import app.billing2.PurchaseFlowListener;
import app.billing2.ProgressCallback;
import d.a.a.a.j_2;

public class SubscriptionLocalVerifier implements PurchaseFlowListener {
    @Override
    public void onPurchaseFlow(PurchaseClient purchaseClient, j_2 purchase, ProgressCallback progressCallback) {
        if (purchase == null || progressCallback == null) {
            return;
        }
        // Values of e() other than 0, 1 and 2 report no progress.
        if (purchase.e() == 1 && !TextUtils.isEmpty(purchase.g()) && !TextUtils.isEmpty(purchase.b())) {
            progressCallback.onProgress(1);
            if (purchase.j() || purchaseClient == null) {
                return;
            }
            purchaseClient.consume(purchase.g(), PurchaseClient.withConsumeSuffix(purchase.b()), null);
        } else if (purchase.e() == 2) {
            progressCallback.onProgress(2);
        } else if (purchase.e() != 0) {
        } else {
            progressCallback.onProgress(0);
        }
    }
}
