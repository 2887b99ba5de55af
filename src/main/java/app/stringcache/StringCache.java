/*
 * Singleton string cache whose get and put delegate to one StringLruCache. Creation uses
 * double-checked locking on a volatile field. params matters only on the first call: later calls
 * return the existing instance and ignore what they pass. A null params on that first call throws
 * IllegalArgumentException, and no instance is stored.
 */
package app.stringcache;

public class StringCache implements Cache<String> {

    private static volatile StringCache instance;
    private static Object lock = new Object();
    private StringLruCache lru;

    private StringCache(StringLruCache.CacheConfig params) {
        if (params == null) {
            throw new IllegalArgumentException("StringCacheParams is null!!!");
        }
        lru = new StringLruCache(params);
    }

    public static StringCache getInstance(StringLruCache.CacheConfig params) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StringCache(params);
                }
            }
        }
        return instance;
    }

    @Override
    public String get(final String key) {
        return lru.getString(key);
    }

    @Override
    public void put(final String key, final String value) {
        lru.putString(key, value);
    }
}
