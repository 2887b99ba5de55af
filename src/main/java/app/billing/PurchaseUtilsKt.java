/*
 * Helpers used by PurchaseCallback: one flattens sku details and a purchase into a string-keyed
 * map, the other picks the sku details entry that matches a product id.
 */
package app.billing;

import d.a.a.a.j_2;
import d.a.a.a.n_2;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class PurchaseUtilsKt {
    public static final Map<String, Object> toPurchaseMap(n_2 skuDetails, j_2 purchase) {
        Intrinsics.checkParameterIsNotNull(skuDetails, "skuDetails");
        Intrinsics.checkParameterIsNotNull(purchase, "purchase");

        // revenue divides a() by one million and renders it as a string, so 4990000 becomes
        // "4.99"; subs_result is the integer 0 in every map.
        return MapsKt.mapOf(TuplesKt.to("revenue", String.valueOf((double)skuDetails.a() / 1000000.0D)), TuplesKt.to("content_type", skuDetails.b()), TuplesKt.to("content_id", purchase.i()), TuplesKt.to("order_id", purchase.b()), TuplesKt.to("subs_result", 0));
    }

    public static final n_2 findSkuDetails(List<n_2> skuDetailsList, String productID) {
        Intrinsics.checkParameterIsNotNull(productID, "productID");
        // A null or empty list yields null, but a non-empty list with no match throws
        // NoSuchElementException. The first entry whose c() equals productID is returned.
        if (skuDetailsList != null && skuDetailsList.size() != 0) {
            for (n_2 it : skuDetailsList) {
                if (Intrinsics.areEqual(it.c(), productID)) {
                    return it;
                }
            }

            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }

        return null;
    }
}
