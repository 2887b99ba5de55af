/*
 * Release command; always ready since it has no data to check.
 */
package d.g.b.a.action;

public final class ReleaseAction extends Action {
    public ReleaseAction() {
        super(Type.RELEASE);
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
