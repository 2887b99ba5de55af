// Stand-in for the Flutter embedding (not served by any registry). This messenger is also the Dart
// side: callFromDart delivers a call to a channel's handler, and every call the app sends to Dart
// is recorded in sentToDart.
package io.flutter.embedding.engine.dart;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<Sent> sent = Collections.synchronizedList(new ArrayList<>());

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public synchronized void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, String method, Object arguments) {
        // The call is only recorded; Flutter would send it on to Dart and could get a reply back,
        // which never comes here.
        sent.add(new Sent(channel, method, arguments));
    }

    /** Dart calls a channel's method. The reply stays unanswered until the handler answers. */
    public Reply callFromDart(String channel, String method, Object arguments) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        Reply reply = new Reply();
        if (handler == null) {
            reply.notImplemented();
            return reply;
        }
        try {
            // The handler runs on the calling thread, whereas Flutter delivers calls from Dart on
            // the platform thread.
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            reply.error("error", e.getMessage(), trace.toString());
        }
        return reply;
    }

    /** The calls the app has sent to Dart, oldest first. */
    public List<Sent> sentToDart() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    public static final class Sent {
        public final String channel;
        public final String method;
        public final Object arguments;

        Sent(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            return channel + " " + method + " " + arguments;
        }
    }

    /** The answer to one call from Dart: success, error or notImplemented, given once. */
    public static final class Reply implements MethodChannel.Result {
        private String kind;
        private Object result;
        private String errorCode;
        private String errorMessage;

        public synchronized boolean isAnswered() {
            return kind != null;
        }

        public synchronized String getKind() {
            return kind;
        }

        public synchronized Object getResult() {
            return result;
        }

        public synchronized String getErrorCode() {
            return errorCode;
        }

        private void answer(String kind) {
            if (this.kind != null) {
                throw new IllegalStateException("Reply already submitted");
            }
            this.kind = kind;
        }

        @Override
        public synchronized void success(Object result) {
            answer("success");
            this.result = result;
        }

        @Override
        public synchronized void error(String errorCode, String errorMessage, Object errorDetails) {
            answer("error");
            this.errorCode = errorCode;
            // The errorDetails argument is dropped here, while Flutter passes it on to Dart with
            // the error.
            this.errorMessage = errorMessage;
        }

        @Override
        public synchronized void notImplemented() {
            answer("notImplemented");
        }

        @Override
        public synchronized String toString() {
            if (kind == null) {
                return "no reply";
            } else if ("success".equals(kind)) {
                return "success " + result;
            } else if ("error".equals(kind)) {
                return "error " + errorCode + " " + errorMessage;
            }
            return kind;
        }
    }
}
