/*
 * Keeps the current subscription state as a process-wide singleton, filled either by
 * updateSubscriptionState2 or lazily from the server info saved in PurchasePrefs. The boxed fields
 * start as null, so isValid can tell an unset state from a stored false or 0.
 */
package app.subscription;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.core.debug.DebugLog;
import global.config.GlobalConfig;

public class SubscriptionState {
    public static volatile SubscriptionState instance;
    public Boolean autoRenewing;
    public Long expiryTimeMillis;
    public Integer gpState;
    public Boolean valid;
    public int updateFrom = 1;

    /**
     * Double-checked locking on a volatile field creates only one instance, even when threads race
     * on the first call.
     */
    public static SubscriptionState getInstance() {
        if (instance == null) {
            synchronized (SubscriptionState.class) {
                if (instance == null) {
                    instance = new SubscriptionState();
                }
            }
        }
        return instance;
    }

    public boolean isValid() {
        // Restore the cached state from the saved server info when it has not been set yet.
        if (this.valid == null || this.expiryTimeMillis == null || this.autoRenewing == null || this.gpState == null) {
            String serverInfo = PurchasePrefs.getServerInfo(GlobalConfig.context);
            if (TextUtils.isEmpty(serverInfo)) {
                // With no saved info, or JSON that does not parse, the fields stay null, so every
                // later call tries the reload again.
                return false;
            }
            Gson gson = new Gson();
            SubscriptionServerInfo subscriptionServerInfo = null;
            try {
                subscriptionServerInfo = gson.fromJson(serverInfo, SubscriptionServerInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (subscriptionServerInfo == null) {
                return false;
            }
            this.valid = subscriptionServerInfo.valid;
            this.expiryTimeMillis = subscriptionServerInfo.expiryTimeMillis;
            this.autoRenewing = subscriptionServerInfo.autoRenewing;
            this.updateFrom = subscriptionServerInfo.verifyState;
            this.gpState = subscriptionServerInfo.gpState;
        }
        // The result needs valid true plus one of these: auto-renewing, updateFrom 1, or
        // expiryTimeMillis greater than the current time divided by 1000. Example: valid, not
        // renewing, updateFrom 2 and expiry 500 give true when that quotient is 400, and false
        // when it is 600.
        return this.valid && (this.autoRenewing || this.updateFrom == 1 || this.expiryTimeMillis > System.currentTimeMillis() / 1000L);
    }

    /**
     * Overwrites all five values at once, so isValid then uses them and no longer reads the saved
     * info.
     */
    public void updateSubscriptionState2(int updateFrom, boolean valid, long expiryTimeMillis, boolean autoRenewing, int gpState) {
        this.updateFrom = updateFrom;
        this.valid = Boolean.valueOf(valid);
        this.expiryTimeMillis = Long.valueOf(expiryTimeMillis);
        this.autoRenewing = Boolean.valueOf(autoRenewing);
        this.gpState = Integer.valueOf(gpState);
        if (DebugLog.enabled) {
            DebugLog.log("SubscriptionPurchaseManager", "updateSubscriptionState()...updateFrom = " + updateFrom + " ,valid = " + valid + " ,expiryTimeMillis = " + expiryTimeMillis + " ,autoRenewing = " + autoRenewing + " ,mGpState = " + gpState);
        }
    }
}
