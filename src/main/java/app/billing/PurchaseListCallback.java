package app.billing;

import d.a.a.a.g_2;
import d.a.a.a.j_2;
import d.a.a.a.m_2;

import i.r.c.h_2;

import java.util.List;

/**
 * Prints an empty line and ignores the list, so updates from this client change nothing.
 */
public final class PurchaseListCallback implements m_2 {
    @Override
    public void a(g_2 p0, List<j_2> p1) {
        h_2.c(p0, "p0");
        System.out.println();
    }
}
