/*
 * Wraps a BufferedSink so body subclasses receive it through writeTo(SinkHolder).
 */
package app.network.http;

import okio.BufferedSink;

public class SinkHolder {
	public BufferedSink sink;

	public SinkHolder(BufferedSink sink) {
		this.sink = sink;
	}

	public BufferedSink getSink() {
		return sink;
	}
}
