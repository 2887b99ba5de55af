/*
 * Represents a URL-encoded form body as two parallel lists of already encoded names and values,
 * matched by index. writeOrCountBytes serializes the pairs as name=value joined by '&'. It writes
 * either straight into the sink's buffer for writeTo or into a scratch buffer to measure size,
 * while contentLength sums byte lengths on its own. Builder encodes raw pairs and appends them to
 * the lists it took from a FormBody, then build hands those lists to a new FormBody.
 */
package app.network.http;

import java.nio.charset.Charset;
import java.util.List;

import app.net.utils.UrlEncoder;
import okhttp3.MediaType;
import okio.Buffer;
import okio.BufferedSink;

public class FormBody extends HttpRequestBody {
	/**
	 * Index i of names pairs with index i of values; values must be at least as long as names, or
	 * the loops here fail on values.get.
	 */
	public final List<String> names;
	public final List<String> values;

	public FormBody(List<String> encodedNames, List<String> encodedValues) {
		names = encodedNames;
		values = encodedValues;
	}

	@Override public String getMediaType() {
		return "application/x-www-form-urlencoded; charset=utf-8";
	}

	@Override public void writeTo(SinkHolder holder) {
		writeOrCountBytes(holder.getSink(), false);
	}

	@Override
	public long contentLength() {
		if (names == null) return 0L;
		if (values == null) return 0L;
		// getMediaType declares utf-8, so the charset normally ends up UTF-8; the platform default
		// applies only when contentType yields null.
		Charset charset = Charset.defaultCharset();
		MediaType mediaType = contentType();
		if (mediaType != null) {
			charset = mediaType.charset(Charset.defaultCharset());
		}
		// Counts each name, value and '=', plus one '&' before every pair after the first; names
		// ["a","c"] with values ["b","d"] give 1+1+1 + 1 + 1+1+1 = 7.
		int size = 0;
		for (int index = 0; index < names.size(); index++) {
			if (index > 0) {
				size += "&".getBytes(charset).length;
			}
			String name = names.get(index);
			String value = values.get(index);
			size += name.getBytes(charset).length + value.getBytes(charset).length
					+  "=".getBytes(charset).length;
		}

		return size;
	}

	public String getNameAt(int index) {
		return names.get(index);
	}

	public int size() {
		return names.size();
	}

	public Builder newBuilder() {
		return new Builder(this);
	}

	/** Either writes this request to {@code sink} or measures its content length. */
	public final long writeOrCountBytes(BufferedSink sink, boolean countBytes) {
		Buffer buffer;
		// In counting mode nothing reaches sink, and the scratch buffer is cleared after its size
		// is read; in writing mode bytes go to the sink's buffer and 0 is returned.
		if (countBytes) {
			buffer = new Buffer();
		} else {
			buffer = sink.buffer();
		}

		for (int i = 0, size = names.size(); i < size; i++) {
			if (i > 0) buffer.writeByte('&');
			buffer.writeUtf8(names.get(i));
			buffer.writeByte('=');
			buffer.writeUtf8(values.get(i));
		}

		long byteCount = 0L;
		if (countBytes) {
			byteCount = buffer.size();
			buffer.clear();
		}

		return byteCount;
	}

	public static final class Builder {
		public final List<String> names;
		public final List<String> values;

		public Builder(FormBody formBody) {
			names = formBody.names;
			values = formBody.values;
		}

		public Builder add(String name, String value) {
			String encodedName = UrlEncoder.encodeUtf8(name);
			String encodedValue = UrlEncoder.encodeUtf8(value);
			// If either encoded form is null, the pair is left out and the builder is returned as
			// is.
			if (encodedName != null && encodedValue != null) {
				addEncoded(encodedName, encodedValue);
			}
			return this;
		}

		public Builder addEncoded(String name, String value) {
			names.add(name);
			values.add(value);
			return this;
		}

		public FormBody build() {
			return new FormBody(names, values);
		}
	}
}
