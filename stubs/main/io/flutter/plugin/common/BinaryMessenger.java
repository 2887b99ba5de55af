// Stand-in for the Flutter embedding (not served by any registry): method calls travel as objects,
// not as encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets (or, with null, clears) the handler of the Dart side's calls on a channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from the app to the Dart side. */
    void invokeMethod(String channel, String method, Object arguments);
}
