package app.network.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Subclasses implement getMediaType and writeTo(SinkHolder); writeTo(BufferedSink) wraps the sink
 * in a SinkHolder for it.
 */
public abstract class HttpRequestBody extends RequestBody {

	public abstract String getMediaType();

	public abstract void writeTo(SinkHolder holder) throws IOException;

	@Override
	public MediaType contentType() {
		return MediaType.parse(getMediaType());
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		writeTo(new SinkHolder(sink));
	}
}
