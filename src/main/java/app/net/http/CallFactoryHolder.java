package app.net.http;

/**
 * Request.getFactory returns null by default; subclasses may return an instance.
 */
public abstract class CallFactoryHolder {
    public abstract k.d_2 getClient();
}
