/*
 * Lazily builds the cache settings from GlobalConfig.context on first use, then gets the shared
 * StringCache with them.
 */
package app.stringcache;

import android.content.Context;

import global.config.GlobalConfig;

/**
 * 字符串缓存的便捷入口，首次使用时按默认参数创建
 */
public class ConfigCache {
    private static StringCache cache;
    private static StringLruCache.CacheConfig params;

    public static Cache<String> getCache() {
        // GlobalConfig.context must already be set by then, because the cache directory and memory
        // size are derived from it.
        if (cache == null) {
            if (params == null) {
                initParams(GlobalConfig.context);
            }
            cache = StringCache.getInstance(params);
        }
        return cache;
    }

    private static void initParams(Context ctx) {
        params = new StringLruCache.CacheConfig(StringLruCache.getStringCacheDir(ctx));
        params.setMemCacheSizePercent(ctx, 0.05f);
        // 10M
        params.diskCacheSize = 10 * 1024 * 1024;
        params.initDiskOnCreate = true;
    }
}
