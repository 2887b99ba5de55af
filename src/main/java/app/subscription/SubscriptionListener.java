/*
 * Callback pair for a subscription purchase: success, or failure carrying a PurchaseException.
 */
package app.subscription;

import app.billing2.PurchaseException;

/**
 * 订阅购买监听.
 */
public interface SubscriptionListener {
    void onSuccess();
    void onError(PurchaseException e);
}
