/*
 * Purchase-update callback for the client built in PurchaseVerifier.initController; it rejects a
 * null result, ignores the list and prints an empty line.
 */
package app.billing;

import d.a.a.a.g_2;
import d.a.a.a.j_2;
import d.a.a.a.m_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PurchaseListCallback implements m_2 {
    @Override
    public void a(g_2 result, List<j_2> purchases) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        System.out.println();
    }
}
