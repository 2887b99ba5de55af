/*
 * Stateless listener that PurchaseCallback passes to consume(); apart from rejecting a null result
 * it does nothing, so the single shared INSTANCE can be reused.
 */
package app.billing;

import d.a.a.a.b_2;
import d.a.a.a.g_2;

import kotlin.jvm.internal.Intrinsics;

public final class NoOpAcknowledgeListener implements b_2 {
    public static final NoOpAcknowledgeListener INSTANCE = new NoOpAcknowledgeListener();

    @Override
    public final void a(g_2 result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
    }


}
