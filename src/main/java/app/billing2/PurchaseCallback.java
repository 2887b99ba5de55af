/*
 * Receives PurchaseClient's results: purchase queries, single purchase outcomes and billing
 * connection changes.
 */
package app.billing2;

import d.a.a.a.j_2;

import java.util.List;

public interface PurchaseCallback {
    void onQueryPurchasesResult(int responseCode, String skuType, List<j_2> purchases);

    void onPurchaseResult(int result, int state, j_2 purchase);

    void onConnectionState(int result);
}
