package app.network.http;

import k.t;

/**
 * Declares no members; subclasses implement everything t requires.
 */
public abstract class BaseInterceptor
		implements t {

}
