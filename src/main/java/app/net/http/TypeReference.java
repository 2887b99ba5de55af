/*
 * Supplies the Type that parseData checks for String or passes to Gson.
 */
package app.net.http;

import java.lang.reflect.Type;

public abstract class TypeReference<T> {

    public abstract Type getType();
}
