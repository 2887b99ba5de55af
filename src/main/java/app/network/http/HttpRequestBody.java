package app.network.http;

import k.a0;
import k.u;
import l.d_2;

/**
 * Subclasses implement getMediaType and writeTo; g wraps the sink in a SinkHolder for writeTo.
 */
public abstract class HttpRequestBody extends a0 {

	public abstract String getMediaType();

	public abstract void writeTo(SinkHolder holder);

	@Override
	public u b() {
		return u.d(getMediaType());
	}

	@Override
	public void g(d_2 sink) {
		writeTo(new SinkHolder(sink));
	}
}
