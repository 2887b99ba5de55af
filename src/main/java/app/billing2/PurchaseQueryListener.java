/*
 * Receives this app's e() == 1 purchases from a query; the callback is null for in-app queries.
 */
package app.billing2;

import d.a.a.a.j_2;

import java.util.List;

public interface PurchaseQueryListener {
    void onPurchasesQueried(PurchaseClient purchaseClient, String skuType, List<j_2> purchases, ConsumeCallback callback);
}
