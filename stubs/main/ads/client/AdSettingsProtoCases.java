// Stand-in for the ads SDK's switch table of protobuf-lite method ids: the same table as d/h's d91 (and da1).
package ads.client;

import d.h.b.e.g.a.d91;

public final class AdSettingsProtoCases {
    public static final int[] methodCases = d91.a;
}
