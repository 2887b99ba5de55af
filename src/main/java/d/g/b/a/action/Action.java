/*
 * Base for queued log commands: each carries a Type and optional text, and subclasses decide when
 * it is ready.
 */
package d.g.b.a.action;

public abstract class Action {
    public Type type;
    public String text;

    public Action(Type type) {
        this.type = type;
    }

    public enum Type {
        WRITE,
        FLUSH,
        RELEASE,
        UPLOAD
    }

    public final Type getType() {
        return type;
    }

    public abstract boolean isReady();
}
