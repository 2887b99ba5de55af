/*
 * Assembles the billing setup from Builder values: an InAppRequestController built from the
 * license key and extra params, a BillingHelper with the listener, key, product ids and "inapp"
 * type, and a purchase flow listener for that helper. The constructor fixes the order:
 * verifierConfig and useConsumable are set before setupVerifier reads them, and start is called
 * last, only when forceVerify is true. The other methods forward to BillingHelper after a null
 * check.
 */
package app.billing.verify;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.billing2.BillingHelper;
import app.billing2.DefaultPurchaseListener;
import app.billing2.PurchaseClient;
import app.billing2.PurchaseFlowListener;
import app.billing2.PurchaseListener;

import d.a.a.a.i_2;

import java.util.List;
import java.util.Map;

/**
 * Builds a BillingHelper and gives it a purchase flow listener chosen from the verifier URL and
 * subscriptionMode.
 */
public class PurchaseHelper {
    public final Context context;
    public BillingHelper billingClient;
    /**
     * Holds the verification request URL; a null or empty URL makes setupVerifier use
     * InAppPurchaseHandler instead of a server verifier.
     */
    public InAppRequestController verifierConfig;
    /**
     * Copied from Builder.subscriptionMode; true selects ConsumablePurchaseVerifier when a request
     * URL exists.
     */
    public boolean useConsumable;
    public PurchaseListener billingListener;

    public PurchaseHelper(PurchaseHelper.Builder builder) {
        context = builder.context;
        String secret = builder.secret;
        verifierConfig = new InAppRequestController(builder.licenseKey);
        verifierConfig.addExtraParams(builder.params);
        billingListener = builder.verifyListener;
        // Falls back to DefaultPurchaseListener, so BillingHelper always gets a listener.
        if (billingListener == null) {
            billingListener = new DefaultPurchaseListener();
        }
        billingClient = new BillingHelper(context, builder.billingKey, billingListener, "inapp");
        billingClient.setSubscriptionIds(builder.productIds);
        // The same forceVerify flag drives both setAutoStart and the immediate start call below.
        billingClient.setAutoStart(builder.forceVerify);
        useConsumable = builder.subscriptionMode;
        // Must come after verifierConfig and useConsumable are assigned, because it reads both.
        setupVerifier();
        if (builder.forceVerify) {
            if (billingClient != null) {
                billingClient.start();
            }
        }
    }

    public static PurchaseHelper.Builder newBuilder(Context context){
        return new PurchaseHelper.Builder(context);
    }

    /**
     * Forwards to BillingHelper.acknowledge with an i_2 listener; nothing happens without a
     * BillingHelper.
     */
    public void consumePurchase(String purchaseToken, String authority, i_2 listener) {
        if (billingClient != null){
            billingClient.acknowledge(purchaseToken, authority, listener);
        }
    }

    /**
     * Null when there is no BillingHelper.
     */
    public PurchaseClient getClient(){
        return billingClient != null ? billingClient.getPurchaseClient() : null;
    }

    public final void setupVerifier() {
        PurchaseFlowListener purchaseFlowListener;
        // Example: a controller whose getRequestUrl returns null gets InAppPurchaseHandler
        // whatever subscriptionMode says.
        if (verifierConfig == null || TextUtils.isEmpty(verifierConfig.getRequestUrl())) {
            purchaseFlowListener = new InAppPurchaseHandler();
        } else {
            if (useConsumable) {
                purchaseFlowListener = new ConsumablePurchaseVerifier(verifierConfig);
            } else {
                purchaseFlowListener = new NonConsumablePurchaseVerifier(verifierConfig);
            }
        }
        // setupVerifier is public, so calling it again after changing useConsumable or
        // verifierConfig replaces the listener on the existing helper.
        billingClient.setPurchaseFlowListener(purchaseFlowListener);
    }

    public void launchPurchase(Activity activity, String productId){
        if ( billingClient != null){
            billingClient.launchPurchaseFlow(activity,productId);
        }
    }

    public void queryPurchases(){
        if (billingClient != null){
            billingClient.queryPurchases();
        }
    }


    /**
     * Collects settings for PurchaseHelper; only forceVerify is set explicitly, and every other
     * field starts at its Java default of null or false.
     */
    public static final class Builder {
        public final Context context;
        public String secret;
        public String billingKey;
        public String licenseKey;
        public Map<String, String> params;
        public List<String> productIds;
        public PurchaseListener verifyListener;
        public boolean forceVerify;
        public boolean subscriptionMode;

        public Builder(Context context){
            forceVerify = false;
            this.context = context;
        }

        /**
         * True makes the constructor call BillingHelper.start right away.
         */
        public PurchaseHelper.Builder setForceVerify(boolean forceVerify){
            this.forceVerify = forceVerify;
            return this;
        }

        public PurchaseHelper.Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * Passed to BillingHelper as its key; kept apart from licenseKey, which goes to
         * InAppRequestController.
         */
        public PurchaseHelper.Builder setBillingKey(String base64PublicKey){
            this.billingKey = base64PublicKey;
            return this;
        }

        /**
         * <p>It will decide you will use consumable inAppPurchase or a nonConsumable one</p>
         * <p>Set TRUE will consume the inAppPurchase after inAppPurchased and verified.</p>
         * @param  subscriptionMode switch for inAppPurchase
         */
        public PurchaseHelper.Builder setSubscriptionMode(boolean subscriptionMode) {
            this.subscriptionMode = subscriptionMode;
            return this;
        }

        public PurchaseHelper.Builder setLicenseKey(String licenseKey){
            this.licenseKey = licenseKey;
            return this;
        }

        /**
         * Handed to BillingHelper.setSubscriptionIds.
         */
        public PurchaseHelper.Builder setProductIds(List<String> productIds){
            this.productIds = productIds;
            return this;
        }

        public PurchaseHelper.Builder setVerifyListener(PurchaseListener verifyListener){
            this.verifyListener = verifyListener;
            return this;
        }

        public PurchaseHelper build(){
            // Each call creates a new BillingHelper, and with forceVerify set it also starts that
            // helper.
            return new PurchaseHelper(this);
        }
    }
}
