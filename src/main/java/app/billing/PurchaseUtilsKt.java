package app.billing;

import d.a.a.a.j_2;
import d.a.a.a.n_2;

import i.i_2;
import i.m.x;
import i.r.c.h_2;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class PurchaseUtilsKt {
    public static final Map<String, Object> toPurchaseMap(n_2 skuDetails, j_2 purchase) {
        h_2.c(skuDetails, "skuDetails");
        h_2.c(purchase, "purchase");

        // revenue is a() divided by one million, as text; for example 1990000 gives "1.99".
        // subs_result is always 0.
        return x.e(i_2.a("revenue", String.valueOf((double)skuDetails.a() / 1000000.0D)), i_2.a("content_type", skuDetails.b()), i_2.a("content_id", purchase.i()), i_2.a("order_id", purchase.b()), i_2.a("subs_result", 0));
    }

    /**
     * A null or empty list gives null, but a non-empty list with no c() equal to productID throws
     * NoSuchElementException.
     */
    public static final n_2 findSkuDetails(List<n_2> skuDetailsList, String productID) {
        h_2.c(productID, "productID");
        if (skuDetailsList != null && skuDetailsList.size() != 0) {
            for (n_2 it : skuDetailsList) {
                if (h_2.a(it.c(), productID)) {
                    return it;
                }
            }

            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }

        return null;
    }
}
