/*
 * Names the target type for parseResponseData; String.class skips Gson and returns the text.
 */
package app.network.http;

import java.lang.reflect.Type;

public abstract class TypeToken<T> {
	public abstract Type getType();
}
