/*
 * Exposes a "common" method channel to Dart. On attach it saves the application context and
 * handles three calls: backDesktop launches the home screen, and saveString and getString write
 * and read string pairs in the GlobalConfig store. Unknown or null method names are answered with
 * notImplemented.
 */
package app.flutter.common;

import android.content.Context;
import android.content.Intent;

import global.config.GlobalConfig;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class CommonPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    public Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        MethodChannel channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "common");
        // Kept for backToDesktop; while it is null, backDesktop launches nothing but still reports
        // success.
        context = flutterPluginBinding.getApplicationContext();
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method == null) {
            result.notImplemented();
            return;
        }
        switch (call.method) {
            case "backDesktop":
                backToDesktop();
                result.success(null);
                break;
            case "saveString":
                String key = call.argument("key");
                String value = call.argument("value");
                // A missing key or value skips the write, yet the call still succeeds with an
                // empty string.
                if (key != null && value != null) {
                    GlobalConfig.getInstance().getStore().putString(key, value);
                }
                result.success("");
                break;
            case "getString":
                String saveKey = call.argument("key");
                if (saveKey != null) {
                    // An absent key reads back as "" rather than null.
                    String data = GlobalConfig.getInstance().getStore().getString(saveKey, "");
                    result.success(data);
                } else {
                    result.success("");
                }
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    public void backToDesktop() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // Needed because the stored context is the application context, not an Activity.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context != null) {
            context.startActivity(home);
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
