// Stand-in for the ads SDK's logger: m writes a debug line.
package d.h.b.e.g.a;

import android.util.Log;

public final class fl {
    public static void m(String message) {
        Log.d("Ads", message);
    }
}
