/*
 * Carries one subscription's identity plus its checked state. Gson stores it as JSON, and
 * SubscriptionState.isValid reads it back.
 */
package app.subscription;

import app.billing2.BaseServerInfo;
import d.a.a.a.j_2;

public class SubscriptionServerInfo extends BaseServerInfo {
    public boolean autoRenewing;
    public long autoResumeTimeMillis;
    public long expiryTimeMillis;
    public int gpState;
    public int paymentState;
    public long userCancellationTimeMillis;
    public boolean valid;

    /**
     * Takes the identity from the purchase getters i(), b(), d() and g(); the state fields start
     * at Java defaults of false and 0.
     */
    public SubscriptionServerInfo(j_2 purchase) {
        this.productId = purchase.i();
        this.orderId = purchase.b();
        this.packageName = purchase.d();
        this.purchaseToken = purchase.g();
    }

    public SubscriptionServerInfo(String productId, String orderId, String packageName, String purchaseToken) {
        this.productId = productId;
        this.orderId = orderId;
        this.packageName = packageName;
        this.purchaseToken = purchaseToken;
    }
}
