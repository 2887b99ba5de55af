/*
 * Callback that installs a JS engine into its w8 host once loading reports success. It keeps the
 * engine and host together and leaves alone any state whose a() is -1 or 1.
 */
package d.h.b.e.g.a;

import java.util.Map;

public final class d9 implements a6 {
    public final k8 b;
    public final w8 c;
    public final q9 a;

    public d9(w8 host, q9 state, k8 engine) {
        this.c = host;
        this.a = state;
        this.b = engine;
    }

    @Override
    public final void a(Object source, Map map) {
        // Locking on the host's shared object makes the state check and the updates after it one
        // step with respect to other code that locks on the same object.
        synchronized (w8.d(this.c)) {
            // Only a state other than -1 and 1, for example 0, goes on. The source and map
            // arguments are never read.
            if (this.a.a() != -1) {
                if (this.a.a() != 1) {
                    w8.a(this.c, 0);
                    w8.j(this.c).a(this.b);
                    this.a.e(this.b);
                    w8.b(this.c, this.a);
                    fl.m("Successfully loaded JS Engine.");
                }
            }
        }
    }
}
