/*
 * Builds a PurchaseHelper for one sku and either waits for a purchase result or clears out
 * existing purchases. fetchPurchaseInfo wires a PurchaseCallback to a SafeContinuation and returns
 * either the suspension marker or an already delivered result. The callback reads the controller,
 * registrar and sku details back from this object. initController instead attaches a listener that
 * consumes each queried purchase whose e() is 1 through a separately built client. Both overwrite
 * the shared controller field.
 */
package app.billing;

import app.billing2.PurchaseException;
import app.billing2.DefaultPurchaseListener;
import app.billing2.PurchaseListener;
import app.billing.verify.PurchaseHelper;

import d.a.a.a.c_2;
import d.a.a.a.g_2;
import d.a.a.a.j_2;
import d.a.a.a.n_2;

import io.flutter.plugin.common.PluginRegistry;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PurchaseVerifier {

    /**
     * Written by PurchaseCallback.onSkuDetailsLoaded and read in onPurchased to build the result
     * map. It stays null until then, or when no details list arrived.
     */
    public n_2 skuDetails;
    public PluginRegistry.Registrar registrar;
    /**
     * Throws Kotlin's uninitialized-property exception until fetchPurchaseInfo, initController or
     * setController assigns a helper, so it must not be called before one of those.
     */
    public final PurchaseHelper getController() {
        PurchaseHelper helper = this.controller;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controller");
            throw null;
        }

        return helper;
    }



    public PurchaseVerifier(PluginRegistry.Registrar reg) {
        super();
        Intrinsics.checkParameterIsNotNull(reg, "reg");
        registrar = reg;
    }

    public final PluginRegistry.Registrar getRegistrar() {
        return registrar;
    }

    public final n_2 getSkuDetails() {
        return skuDetails;
    }

    public final Object fetchPurchaseInfo(final String sku, Continuation<? super Map<String,Object>> p2) {
        // SafeContinuation lets the callback resume either before getOrThrow, so the value is
        // returned directly, or later, after the caller has suspended.
        SafeContinuation continuation = new SafeContinuation(IntrinsicsKt.intercepted(p2));

        PurchaseHelper.Builder builder = PurchaseHelper.newBuilder(this.getRegistrar().context());
        builder.setBillingKey(InappPurchasePlugin.Companion.getKey());
        builder.setLicenseKey(InappPurchasePlugin.Companion.getServiceAddress());
        builder.setProductIds(CollectionsKt.arrayListOf(new String[]{sku}));
        builder.setParams(InappPurchasePlugin.Companion.getParams());
        // The callback reaches the controller through this verifier, and that field is set only
        // after build() returns below.
        builder.setVerifyListener((PurchaseListener)(new PurchaseCallback(continuation, this, sku)));
        builder.setForceVerify(true);

        builder.setSubscriptionMode(true);
        PurchaseHelper helper = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(helper, "InAppPurchaseController.\u2026\n                .build()");
        this.setController(helper);

        // getOrThrow returns COROUTINE_SUSPENDED if no resume has happened yet; otherwise it
        // returns the value already passed to resumeWith.
        Object result = continuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            // The debug probe is notified only on an actual suspension.
            DebugProbesKt.probeCoroutineSuspended(p2);
        }

        return result;
    }




    // Queries existing purchases and consumes every one that is in the purchased state
    public final Object initController(final String sku, Continuation<? super Unit> p2) {
        // Returns Unit as soon as the query starts; any consumption happens later in the
        // listener.
        PurchaseHelper.Builder builder = PurchaseHelper.newBuilder(this.getRegistrar().context());
        builder.setBillingKey(InappPurchasePlugin.Companion.getKey());
        builder.setLicenseKey(InappPurchasePlugin.Companion.getServiceAddress());
        builder.setProductIds(CollectionsKt.arrayListOf(new String[]{sku}));
        builder.setParams(InappPurchasePlugin.Companion.getParams());
        builder.setSubscriptionMode(true);



        builder.setVerifyListener((PurchaseListener)(new DefaultPurchaseListener() {
            @Override
            public void onPurchasesLoaded(int code, String message, List<? extends j_2> _purchases) {
                super.onPurchasesLoaded(code, message, (List) _purchases);
                // Keeps only non-null purchases whose e() is 1. If none remain, no client is
                // created and the callback ends.
                List purchases = new ArrayList();
                if (_purchases != null && _purchases.size() > 0) {
                    List filtered = new ArrayList();
                    for (j_2 it : _purchases) {
                        if (it != null && it.e() == 1) {
                            filtered.add(it);
                        }
                    }
                    purchases.addAll(filtered);
                }

                if (purchases.size() > 0) {
                    // A separate client with its own update callback, built from the registrar
                    // context; the controller's client is not used for these consumes.
                    c_2.a builder = c_2.f(PurchaseVerifier.this.getRegistrar().context());
                    builder.c(new PurchaseListCallback());
                    builder.b();
                    c_2 client = builder.a();

                    // The client connects first; the consume requests go out once it is up.
                    client.startConnection(new c_2.StateListener() {
                        @Override
                        public void onBillingSetupFinished(g_2 result) {
                            // For each filtered purchase, builds params from its g() and sends one
                            // consume request with a new ConsumeCallback. The null check cannot
                            // fire, because filtering already dropped nulls.
                            for (Object element : purchases) {
                                j_2 purchase = (j_2)element;
                                d.a.a.a.h_2.a params = d.a.a.a.h_2.b();
                                if (purchase == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                params.b(purchase.g());
                                client.b(params.a(), new ConsumeCallback());
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected() {
                        }
                    });
                }

            }

            // This and the remaining overrides only delegate to DefaultPurchaseListener.
            @Override
            public void onSkuDetailsLoaded(List<n_2> it) {
                super.onSkuDetailsLoaded(it);
            }

            @Override
            public void onPurchased(j_2 it) {
                super.onPurchased(it);
            }

            @Override
            public void onError(PurchaseException it) {
                super.onError(it);
            }
        }));
        PurchaseHelper helper = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(helper, "InAppPurchaseController.\u2026\n                .build()");
        // Assigned directly rather than through setController, so it is in place before
        // queryPurchases reads it back through getController.
        this.controller = helper;

        // The query's result reaches onPurchasesLoaded above.
        this.getController().queryPurchases();
        return Unit.INSTANCE;
    }

    public final void setController(PurchaseHelper helper) {
        Intrinsics.checkParameterIsNotNull(helper, "<set-?>");
        this.controller = helper;
    }

    public final void setSkuDetails(n_2 details) {
        this.skuDetails = details;
    }

    /**
     * Public and mutable, and both builder methods overwrite it. PurchaseCallback reads it at
     * callback time, so a later initController or fetchPurchaseInfo changes which helper an
     * earlier callback talks to.
     */
    public PurchaseHelper controller;
}
