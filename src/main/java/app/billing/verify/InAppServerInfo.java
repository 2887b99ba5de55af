/*
 * Holds the state of one in-app purchase, either parsed from the server or rebuilt locally, on top
 * of the identity fields inherited from BaseServerInfo.
 */
package app.billing.verify;

import app.billing2.BaseServerInfo;
import d.a.a.a.j_2;

public class InAppServerInfo extends BaseServerInfo {
    public int consumptionState;
    public String developerPayload;
    public int purchaseState;
    public int purchaseType;
    public int acknowledgementState;
    public long purchaseTimeMillis;

    /**
     * Copies only the four identity values. State fields keep whatever the parse or the caller
     * set, so this can run after parsing without overwriting them.
     */
    public void fillFromPurchase(j_2 purchase) {
        this.productId = purchase.i();
        this.purchaseToken = purchase.g();
        this.orderId = purchase.b();
        this.packageName = purchase.d();
    }

    @Override
    public String toString() {
        return "InAppServerInfo consumptionState = " + this.consumptionState + " ,purchaseState = " + this.purchaseState + " ,purchaseType = " + this.purchaseType + " ,developerPayload = " + this.developerPayload + " ,acknowledgementState = " + this.acknowledgementState + " ,purchaseTimeMillis = " + this.purchaseTimeMillis;
    }
}
