package app.network.http;

import okhttp3.CacheControl;

/**
 * Supplies a CacheControl per request; Request.getSchemaProvider returns null unless a subclass
 * overrides it.
 */
public abstract class SchemaProvider {
	public abstract CacheControl getCacheControl();
}
