/*
 * Receives billing outcomes: acknowledgements, errors, purchase query results and product detail
 * lists; DefaultPurchaseListener stands in when none is given.
 */
package app.billing2;

import d.a.a.a.j_2;
import d.a.a.a.n_2;

import java.util.List;

public interface PurchaseListener {

    void onAcknowledgeResponse(j_2 purchase);

    void onError(PurchaseException e);

    void onPurchasesResponse(int responseCode, String skuType, List<j_2> purchases);

    void onSkuDetailsResponse(List<n_2> skuDetailsList);
}
