// Stand-in for an ads SDK binder interface (a d_2 argument); no member of it is called here.
package d.h.b.e.g.a;

import android.os.IInterface;

public interface gb extends IInterface {
}
