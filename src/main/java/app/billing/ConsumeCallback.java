/*
 * Callback passed with each consume request sent from PurchaseVerifier.initController; it rejects
 * null arguments, then prints the purchase token to standard output.
 */
package app.billing;

import d.a.a.a.g_2;
import d.a.a.a.i_2;

import kotlin.jvm.internal.Intrinsics;

public final class ConsumeCallback implements i_2 {
    @Override
    public void a(g_2 result, String purchaseToken) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        Intrinsics.checkParameterIsNotNull(purchaseToken, "purchaseToken");
        System.out.println(purchaseToken);

    }
}
