// Stand-in for the ads SDK's IAdListener binder interface; no member of it is called here.
package d.h.b.e.g.a;

import android.os.IInterface;

public interface v52 extends IInterface {
}
