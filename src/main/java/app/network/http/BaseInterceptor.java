package app.network.http;

import okhttp3.Interceptor;

/**
 * Declares no members; subclasses implement intercept.
 */
public abstract class BaseInterceptor
		implements Interceptor {

}
