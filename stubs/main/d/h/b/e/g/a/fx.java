// Stand-in for the ads SDK's event-handler base that d8 fills in.
package d.h.b.e.g.a;

public abstract class fx {
    public abstract void p(gx event);

    public abstract void r(gx event);

    public abstract boolean s(gx event);
}
