/*
 * These static helpers treat a null collection and an empty one alike, and findPurchase matches
 * each purchase's i() against the wanted product ids.
 */
package app.billing2;

import android.app.Activity;

import d.a.a.a.j_2;

import java.util.Collection;
import java.util.List;

public final class BillingUtils {
    private BillingUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** The first purchase of one of the products, or null. */
    public static j_2 findPurchase(List<j_2> purchases, List<String> productIds) {
        if (isEmpty(purchases) || isEmpty(productIds)) {
            return null;
        }
        for (j_2 purchase : purchases) {
            // Null entries are skipped. The order of purchases decides which match is returned,
            // not the order of productIds.
            if (purchase != null && productIds.contains(purchase.i())) {
                return purchase;
            }
        }
        return null;
    }

    /** Nothing counts purchase attempts, so there is nothing to reset. */
    public static void resetAttempts(Activity activity, int count) {
    }
}
