/*
 * Reports a purchase with its consume result; PurchaseClient acts on 1, 2 and 0.
 */
package app.billing2;

import d.a.a.a.j_2;

public interface ConsumeCallback {

    void onConsumeFinished(j_2 purchase, int successMark);
}
