/*
 * Lets callers get and put values of type T by a string key.
 */
package app.stringcache;

/**
 * A cache of values by key.
 */
public interface Cache<T> {
    T get(String key);

    void put(String key, T value);
}
