package app.billing;

import d.a.a.a.g_2;
import d.a.a.a.i_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only prints the string it receives; nothing is retried or reported back to the caller.
 */
public final class ConsumeCallback implements i_2 {
    @Override
    public void a(g_2 p0, String p1) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        System.out.println((Object) p1);

    }
}
