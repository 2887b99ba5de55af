package app.network.http;

import k.d_2;

/**
 * Supplies a schema per request; Request.getSchemaProvider returns null unless a subclass
 * overrides it.
 */
public abstract class SchemaProvider {
	public abstract d_2 getSchema();
}
