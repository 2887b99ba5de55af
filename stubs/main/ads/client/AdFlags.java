// Stand-in for the ads SDK's flag definitions that AdServiceHolder reads.
package ads.client;

public final class AdFlags {
    public static final AdFlags primaryServiceFlag = new AdFlags();
    public static final AdFlags fallbackServiceFlag = new AdFlags();
}
