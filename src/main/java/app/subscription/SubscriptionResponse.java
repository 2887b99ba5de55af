/*
 * Holds the server's subscription verification reply, which SubscriptionRequestController copies
 * field by field into SubscriptionServerInfo. Gson's SerializedName maps is_valid and expire_time
 * from snake-case keys; the other keys match the field names.
 */
package app.subscription;

import com.google.gson.annotations.SerializedName;

public class SubscriptionResponse {
    /**
     * No field has an initializer, so keys absent from the reply leave false or 0.
     */
    @SerializedName("is_valid")
    public boolean isValid;
    @SerializedName("expire_time")
    public long expireTime;
    @SerializedName("paymentState")
    public int paymentState;
    @SerializedName("autoRenewing")
    public boolean autoRenewing;
    @SerializedName("autoResumeTimeMillis")
    public long autoResumeTimeMillis;
    @SerializedName("userCancellationTimeMillis")
    public long userCancellationTimeMillis;
    @SerializedName("gpState")
    public int gpState;

    @Override
    public String toString() {
        final String result = "subscription response "
                + "is_valid = " + isValid
                + " ,expire_time = " + expireTime
                + " ,paymentState = " + paymentState
                + " ,autoRenewing = " + autoRenewing
                + " ,autoResumeTimeMillis = " + autoResumeTimeMillis
                + " ,userCancellationTimeMillis = " + userCancellationTimeMillis
                + " ,gpState = " + gpState;
        return result;
    }

}
