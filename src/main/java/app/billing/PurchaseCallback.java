/*
 * Listener that drives one purchase of a single sku and resumes a coroutine continuation with the
 * outcome. PurchaseVerifier builds it around its SafeContinuation. Loaded sku details are stored
 * on the verifier before the purchase flow launches, and a completed purchase is turned into a map
 * by PurchaseUtilsKt. Error code 7 triggers a purchase query: a matching purchase is consumed and
 * the flow relaunched. Other failure paths resume with null.
 */
package app.billing;

import app.billing2.PurchaseException;
import app.billing2.DefaultPurchaseListener;

import d.a.a.a.g_2;
import d.a.a.a.i_2;
import d.a.a.a.j_2;
import d.a.a.a.n_2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class PurchaseCallback extends DefaultPurchaseListener {

    private final Continuation continuation;
    private final PurchaseVerifier verifier;
    private final String sku;

    public PurchaseCallback(Continuation continuation, PurchaseVerifier verifier, String sku) {
        this.continuation = continuation;
        this.verifier = verifier;
        this.sku = sku;
    }

    // Consumes the first purchased item before starting a new purchase flow
    @Override
    public void onPurchasesLoaded(int code, String message, List<? extends j_2> purchases) {
        super.onPurchasesLoaded(code, message, (List) purchases);
        // With a non-empty list, the loop advances until it meets a non-null purchase whose e() is
        // 1. If no entry matches, NoSuchElementException is thrown instead.
        if (purchases != null && purchases.size() > 0) {
            Iterator<? extends j_2> iterator = purchases.iterator();
            j_2 purchase;
            do {
                if (!iterator.hasNext()) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                purchase = iterator.next();
            } while (purchase == null || purchase.e() != 1);

            if (purchase != null) {
                this.verifier.getController().consumePurchase(purchase.g(), purchase.a(), (i_2)(new i_2() {
                    @Override
                    public final void a(g_2 result, String s) {
                        Intrinsics.checkParameterIsNotNull(result, "result");
                        Intrinsics.checkParameterIsNotNull(s, "<anonymous parameter 1>");
                        // A non-zero a() on the consume result resumes with null. Zero relaunches
                        // the purchase flow for the same sku on the registrar's activity, which
                        // ends in onPurchased or onError.
                        if (result.a() != 0) {
                            continuation.resumeWith(null);
                        } else {
                            verifier.getController().launchPurchase(verifier.getRegistrar().activity(), sku);
                        }
                    }
                }));
            }

        } else {
            // A null or empty purchase list resumes with null, ending the suspended fetch.
            this.continuation.resumeWith(null);
        }

    }

    @Override
    public void onSkuDetailsLoaded(List<n_2> it) {
        // findSkuDetails returns null for a null or empty list and throws if no entry's c() equals
        // the sku. Stored null details make onPurchased resume with null.
        this.verifier.setSkuDetails(PurchaseUtilsKt.findSkuDetails(it, this.sku));
        this.verifier.getController().launchPurchase(this.verifier.getRegistrar().activity(), this.sku);
    }

    @Override
    public void onPurchased(j_2 purchases) {
        super.onPurchased(purchases);
        if (this.verifier.getSkuDetails() != null && purchases != null) {
            // The purchase is consumed only when j() is false, with a listener that ignores the
            // result. The result map is built either way.
            if (!purchases.j()) {
                this.verifier.getController().getClient().consume(purchases.g(), purchases.a(), NoOpAcknowledgeListener.INSTANCE);
            }

            n_2 details = this.verifier.getSkuDetails();
            if (details == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            Map<String, Object> purchaseMap = PurchaseUtilsKt.toPurchaseMap(details, purchases);
            this.continuation.resumeWith(purchaseMap);

        } else {
            this.continuation.resumeWith(null);
        }

    }

    @Override
    public void onError(PurchaseException exception) {
        super.onError(exception);
        // Code 7 queries existing purchases, which arrive in onPurchasesLoaded above. A null
        // exception or any other code resumes with null.
        if (exception != null && exception.getErrorCode() == 7) {
            this.verifier.getController().queryPurchases();
        } else {
            this.continuation.resumeWith(null);
        }

    }



}
