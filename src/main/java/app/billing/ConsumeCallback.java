package app.billing;

import d.a.a.a.g_2;
import d.a.a.a.i_2;

import i.r.c.h_2;

/**
 * Only prints the string it receives; nothing is retried or reported back to the caller.
 */
public final class ConsumeCallback implements i_2 {
    @Override
    public void a(g_2 p0, String p1) {
        h_2.c(p0, "p0");
        h_2.c(p1, "p1");
        System.out.println((Object) p1);

    }
}
