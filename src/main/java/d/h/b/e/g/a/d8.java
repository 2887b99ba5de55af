/*
 * Event callback bound to one x7 that sends gx events to it, using event.b for two of them.
 */
package d.h.b.e.g.a;

public final class d8 extends fx {
    public final x7 d_5;

    public d8(x7 owner) {
        this.d_5 = owner;
    }

    @Override
    public final void p(gx event) {
        // z0 is called twice, so the null check guards only the value seen at that moment.
        if (x7.z0(this.d_5) != null) {
            x7.z0(this.d_5).a();
        }
    }

    @Override
    public final void r(gx event) {
        // Same call as s, with the boolean result thrown away.
        this.d_5.j0(event.b);
    }

    @Override
    public final boolean s(gx event) {
        return this.d_5.j0(event.b);
    }

    /**
     * The b8 argument is ignored; this constructor only delegates.
     */
    public d8(x7 owner, b8 ignored) {
        this(owner);
    }
}
