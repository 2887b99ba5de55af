/*
 * Flutter plugin that opens the "flutter_houyimanager" channel and forwards its two methods to the
 * CloudConfigManager singleton, passing the same channel along so results come back through it.
 * "initCloudConfig" reads four required arguments and calls init. "requestCloudConfig" asks for a
 * fetch. Any other method answers notImplemented.
 */
package app.network;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.Objects;

/**
 * Flutter 插件：把云控配置的初始化和请求转交给 {@link CloudConfigManager}
 */
public final class CloudConfigPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private Context context;

    private void startCloudConfig(String product, String url, boolean debuggable, Map<String, String> params) {
        CloudConfigManager.companion.getManager(context).init(product, url, params, debuggable, channel);
    }

    private void requestConfig(String from) {
        CloudConfigManager.companion.getManager(context).request(from != null ? from : "", channel);
    }


    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "flutter_houyimanager");
        channel.setMethodCallHandler(this);
        // The application context outlives activities. The manager singleton keeps the first one
        // it receives.
        context = flutterPluginBinding.getApplicationContext();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Only the handler is removed. The manager still holds this channel and may keep sending
        // to it.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // A null method name becomes "", which falls through to notImplemented.
        switch (call.method != null ? call.method : "") {
            case "initCloudConfig": {
                // A missing argument throws NullPointerException before any reply is sent. The
                // same holds for the three lines below.
                String product = Objects.requireNonNull(call.<String>argument("product"));
                String url = Objects.requireNonNull(call.<String>argument("url"));
                Map<String, String> params = Objects.requireNonNull(call.<Map<String, String>>argument("params"));
                // The Boolean is unboxed into a primitive after the null check.
                boolean debuggable = Objects.requireNonNull(call.<Boolean>argument("debuggable"));
                startCloudConfig(product, url, debuggable, params);
                result.success(null);
                break;
            }
            case "requestCloudConfig":
                // No caller tag is passed, so the manager logs from as "".
                requestConfig(null);
                result.success(null);
                break;

            default:
                result.notImplemented();
                break;
        }
    }
}
