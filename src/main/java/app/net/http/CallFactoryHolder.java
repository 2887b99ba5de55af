/*
 * Supplies an OkHttp CacheControl; Request.getFactory returns none by default.
 */
package app.net.http;

import okhttp3.CacheControl;

public abstract class CallFactoryHolder {
    public abstract CacheControl getCacheControl();
}
