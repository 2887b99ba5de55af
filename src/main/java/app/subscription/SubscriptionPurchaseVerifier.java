/*
 * Builds subscription state locally from a queried purchase list, without a server. It takes the
 * purchase that BillingUtils.findPurchase matches against the client's product ids, records its
 * validity in SubscriptionState, and saves the same info as JSON under
 * key_subscription_purchase_server_info, which SubscriptionState.isValid can reload later. It then
 * reports the outcome to the consume callback and consumes a completed purchase.
 */
package app.subscription;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.billing2.BillingUtils;
import app.billing2.ConsumeCallback;
import app.billing2.PurchaseClient;
import app.billing2.PurchaseQueryListener;
import d.a.a.a.j_2;
import global.config.GlobalConfig;

import java.util.List;

public class SubscriptionPurchaseVerifier implements PurchaseQueryListener {
    @Override
    public void onPurchasesQueried(PurchaseClient purchaseClient, String str, List<j_2> list, ConsumeCallback consumeCallback) {
        if (str != "subs") {
            return;
        }
        if (purchaseClient == null) {
            return;
        }
        j_2 findPurchase = BillingUtils.findPurchase(list, purchaseClient.getProductIds());
        if (findPurchase == null) {
            return;
        }
        SubscriptionServerInfo subscriptionServerInfo = new SubscriptionServerInfo(findPurchase);
        // With verifyState 1, isValid accepts the state whenever valid is true, so the
        // expiryTimeMillis of -1 never decides the result.
        subscriptionServerInfo.verifyState = 1;
        findPurchase.e();
        subscriptionServerInfo.autoRenewing = findPurchase.k();
        // Only e() of 1 counts as valid, with gpState 2; any other value stores valid false and
        // gpState -1.
        if (findPurchase.e() == 1) {
            subscriptionServerInfo.valid = true;
            subscriptionServerInfo.gpState = 2;
        } else {
            subscriptionServerInfo.valid = false;
            subscriptionServerInfo.gpState = -1;
        }
        subscriptionServerInfo.expiryTimeMillis = -1L;
        SubscriptionState.getInstance().updateSubscriptionState2(subscriptionServerInfo.verifyState, subscriptionServerInfo.valid, subscriptionServerInfo.expiryTimeMillis, subscriptionServerInfo.autoRenewing, subscriptionServerInfo.gpState);
        PurchasePrefs.putString(GlobalConfig.context, "key_subscription_purchase_server_info", new Gson().toJson(subscriptionServerInfo));
        // The state is saved before the callback runs, even for purchases that are not completed.
        if (findPurchase.e() == 1 && !TextUtils.isEmpty(findPurchase.g()) && !TextUtils.isEmpty(findPurchase.b())) {
            consumeCallback.onConsumeFinished(findPurchase, 1);
            if (findPurchase.j()) {
                return;
            }
            if (purchaseClient != null) {
                purchaseClient.consume(findPurchase.g(), PurchaseClient.withConsumeSuffix(findPurchase.b()), null);
            }
        } else if (findPurchase.e() == 2) {
            consumeCallback.onConsumeFinished(findPurchase, 2);
        } else if (findPurchase.e() != 0) {
        } else {
            consumeCallback.onConsumeFinished(findPurchase, 0);
        }
    }
}
