// Stand-in for the ads SDK's IAdLoaderBuilder binder interface: the calls d62 dispatches.
package d.h.b.e.g.a;

import android.os.IInterface;

public interface c62 extends IInterface {
    z52 Q1();

    void Y6(v52 adListener);

    void s3(x3 value);

    void t2(a4 value);

    void n1(String name, g4 first, d4 second);

    void g7(l2 value);

    void L3(v62 correlationIdProvider);

    void e2(j4 value, e52 size);

    void j2(d.h.b.e.a.k.g_2 value);

    void b5(m4 value);

    void n3(l7 value);

    void m2(t7 value);
}
