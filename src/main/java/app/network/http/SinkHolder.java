package app.network.http;

import l.d_2;

/**
 * Wraps the sink handed to a request body so subclasses receive it through writeTo.
 */
public class SinkHolder {
	public d_2 sink;

	public SinkHolder(d_2 sink) {
		this.sink = sink;
	}

	public d_2 getSink() {
		return sink;
	}
}
