// Stand-in for the ads SDK's JS-engine host that d9 reports to: its lock (d), its state number (a),
// its engine listener (j) and its current load state (b).
package d.h.b.e.g.a;

public class w8 {
    public final Object lock = new Object();
    public int state;
    public EngineListener listener;
    public q9 current;

    public static Object d(w8 host) {
        return host.lock;
    }

    public static void a(w8 host, int state) {
        host.state = state;
    }

    public static EngineListener j(w8 host) {
        return host.listener;
    }

    public static void b(w8 host, q9 current) {
        host.current = current;
    }

    public interface EngineListener {
        void a(k8 engine);
    }
}
