/*
 * Called for each matched e() == 1 purchase; onProgress delivers its result.
 */
package app.billing2;

import d.a.a.a.j_2;

public interface PurchaseFlowListener {

    void onPurchaseFlow(PurchaseClient purchaseClient, j_2 purchase, ProgressCallback progressCallback);

}
