// Stand-in for Google Play Billing's PurchaseHistoryRecord (d.a.a.a.k): a past purchase, consumed or
// not.
package d.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public final class k_2 {
    final j_2 purchase;

    k_2(j_2 purchase) {
        this.purchase = purchase;
    }

    /** The record as JSON: orderId, packageName, productId, purchaseTime, purchaseToken. */
    public String a() {
        try {
            return new JSONObject().put("orderId", purchase.orderId).put("packageName", purchase.packageName)
                    .put("productId", purchase.i()).put("purchaseTime", purchase.time)
                    .put("purchaseToken", purchase.token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public long b() {
        return purchase.time;
    }

    public String c() {
        return purchase.token;
    }

    public String e() {
        return purchase.i();
    }
}
