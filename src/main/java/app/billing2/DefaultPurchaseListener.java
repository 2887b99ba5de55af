/*
 * Each interface callback forwards down a fixed chain, so a subclass can override any link of it.
 * Overriding onPurchased or onSkuDetailsLoaded without calling super stops the call from reaching
 * onPurchase or onSkuDetails. onError has no forward, so errors are dropped unless it is
 * overridden.
 */
package app.billing2;

import d.a.a.a.j_2;
import d.a.a.a.n_2;

import java.util.List;

/**
 * A PurchaseListener that does nothing, to extend. Each result also reaches the names its callers
 * override: purchases as onPurchasesLoaded, product details as onSkuDetailsLoaded and onSkuDetails,
 * a purchase as onPurchased and onPurchase.
 */
public class DefaultPurchaseListener implements PurchaseListener {

    @Override
    public void onAcknowledgeResponse(j_2 purchase) {
        onPurchased(purchase);
    }

    @Override
    public void onError(PurchaseException e) {
    }

    @Override
    public void onPurchasesResponse(int responseCode, String skuType, List<j_2> purchases) {
        onPurchasesLoaded(responseCode, skuType, purchases);
    }

    @Override
    public void onSkuDetailsResponse(List<n_2> skuDetailsList) {
        onSkuDetailsLoaded(skuDetailsList);
    }

    /**
     * The parameter is the wider List<? extends j_2>, so an override must declare that type.
     */
    public void onPurchasesLoaded(int responseCode, String skuType, List<? extends j_2> purchases) {
    }

    public void onSkuDetailsLoaded(List<n_2> skuDetailsList) {
        onSkuDetails(skuDetailsList);
    }

    public void onSkuDetails(List<n_2> skuDetailsList) {
    }

    public void onPurchased(j_2 purchase) {
        onPurchase(purchase);
    }

    public void onPurchase(j_2 purchase) {
    }
}
