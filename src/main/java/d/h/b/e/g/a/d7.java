/*
 * Binder interface with a no-argument call and a single-string call.
 */
package d.h.b.e.g.a;

import android.os.IInterface;

public interface d7 extends IInterface {
    void F0();

    void y2(String value);
}
