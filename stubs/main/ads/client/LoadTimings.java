// Stand-in for the ads SDK's load timing: the SDK's delay is not known here, so it is 0 unless set.
package ads.client;

public final class LoadTimings {
    public static long delayMillis;
}
