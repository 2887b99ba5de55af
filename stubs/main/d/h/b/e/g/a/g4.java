// Stand-in for an ads SDK binder interface (a d62 argument): m7 gives a local binder that is one as
// itself, any other binder wrapped.
package d.h.b.e.g.a;

import android.os.IBinder;
import android.os.IInterface;

public interface g4 extends IInterface {
    static g4 m7(IBinder binder) {
        return binder == null ? null : binder instanceof g4 ? (g4) binder : () -> binder;
    }
}
