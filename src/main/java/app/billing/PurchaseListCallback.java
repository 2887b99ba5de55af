package app.billing;

import d.a.a.a.g_2;
import d.a.a.a.j_2;
import d.a.a.a.m_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Prints an empty line and ignores the list, so updates from this client change nothing.
 */
public final class PurchaseListCallback implements m_2 {
    @Override
    public void a(g_2 p0, List<j_2> p1) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");
        System.out.println();
    }
}
