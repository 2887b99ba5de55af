// Stand-in for the ads SDK's IMobileAdsSettingManager binder interface: the calls d_2 sends.
package d.h.b.e.g.a;

import android.os.IInterface;

import java.util.List;

public interface y62 extends IInterface {
    void a();

    void M5(float value);

    void z5(String value);

    void o2(boolean value);

    void v6(d.h.b.e.e.a wrapper, String value);

    void M2(String value, d.h.b.e.e.a wrapper);

    float R4();

    boolean Q3();

    String P3();

    void W2(String value);

    void x6(gb callback);

    void T2(g7 callback);

    List<b7> b3();
}
