package app.net.http;

import l.s;

/*
 * BodySink：在请求体写出回调中使用，用于向输出流写入数据。
 */
public class BodySink {
    /**
     * Sink handed in through FileRequestBody.g; writeBody implementations write into it.
     */
    public l.d_2 sink;

    public BodySink(l.d_2 sink) {
        this.sink = sink;
    }

    public l.d_2 getSink() {
        return sink;
    }

    public long writeAll(s source) {
        return sink.M(source);
    }
}
