/*
 * Flush command that is always ready because it carries no payload.
 */
package d.g.b.a.action;

public final class FlushAction extends Action {
    public FlushAction() {
        super(Type.FLUSH);
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
