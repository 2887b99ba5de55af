// Stand-in for the ads SDK's object-wrapper binder interface (d/h's d.h.b.e.e.a extends it).
package ads.wrappers;

import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
}
