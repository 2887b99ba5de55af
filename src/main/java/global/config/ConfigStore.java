/*
 * Contract for a key-value store of strings and longs, with caller-supplied defaults on reads.
 */
package global.config;

public interface ConfigStore {
    void putString(final String key, final String value);

    long getLong(final String key, final long defaultValue);

    void putLong(final String key, final long value);

    String getString(final String key, final String defaultValue);
}
