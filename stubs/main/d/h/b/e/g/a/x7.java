// Stand-in for the ads SDK's owner that d8 forwards events to: j0 handles an event's value, z0 reads
// the owner's listener.
package d.h.b.e.g.a;

public abstract class x7 {
    public Listener listener;

    public static Listener z0(x7 owner) {
        return owner.listener;
    }

    public abstract boolean j0(String value);

    public interface Listener {
        void a();
    }
}
