// Stand-in for the ads SDK's load state of a JS engine: a() is its state number, e(engine) hands it the engine.
package d.h.b.e.g.a;

public final class q9 {
    public int state;
    public k8 engine;

    public int a() {
        return state;
    }

    public void e(k8 engine) {
        this.engine = engine;
    }
}
