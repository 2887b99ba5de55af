/*
 * Collects mutable request fields and packs them into an AdRequestParcel. Every constructor slot
 * not exposed by this builder is filled with false or null.
 */
package ads.client;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

@AdsApi
public final class AdRequestParcelBuilder {
    /**
     * A value of -1 in these numeric fields marks it unset, and build passes it through unchanged.
     */
    public long time = -1;
    public Bundle extras = new Bundle();
    public int versionCode = -1;
    public List<String> testDevices = new ArrayList<>();
    public int maxAdSize = -1;
    public Bundle appSettings = new Bundle();
    public Bundle customTargeting = new Bundle();
    public List<String> neighbors = new ArrayList<>();
    public int tagForChild = -1;

    public final AdRequestParcel build() {
        // Arguments are positional, so each must stay aligned with the AdRequestParcel
        // constructor's parameter order. The leading 8 is a fixed first argument.
        return new AdRequestParcel(
                8,
                time,
                extras,
                versionCode,
                testDevices,
                false,
                maxAdSize,
                false,
                null,
                null,
                null,
                null,
                appSettings,
                customTargeting,
                neighbors,
                null,
                null,
                false,
                null,
                tagForChild,
                null);
    }
}
