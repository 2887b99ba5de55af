package app.net.http;

import java.io.IOException;

import okio.BufferedSink;
import okio.Source;

/*
 * BodySink：在请求体写出回调中使用，用于向输出流写入数据。
 */
public class BodySink {
    /**
     * Sink handed in through FileRequestBody.writeTo; writeBody implementations write into it.
     */
    public BufferedSink sink;

    public BodySink(BufferedSink sink) {
        this.sink = sink;
    }

    public BufferedSink getSink() {
        return sink;
    }

    public long writeAll(Source source) throws IOException {
        return sink.writeAll(source);
    }
}
