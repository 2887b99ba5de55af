// Stand-in for an ads SDK binder interface (a d62 argument): m7 gives a local binder that is one as
// itself, any other binder wrapped.
package d.h.b.e.g.a;

import android.os.IBinder;
import android.os.IInterface;

public interface d4 extends IInterface {
    static d4 m7(IBinder binder) {
        return binder == null ? null : binder instanceof d4 ? (d4) binder : () -> binder;
    }
}
