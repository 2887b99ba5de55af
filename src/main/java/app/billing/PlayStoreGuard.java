/*
 * Gates the billing plugin on whether the Play Store package is installed. init stores the
 * registrar in a static field and registers InappPurchasePlugin only when that package is found.
 * onMethodCall repeats the check on each call and forwards to the static handler made by the
 * constructor. init must run before onMethodCall, because onMethodCall reads the static
 * registrar's context.
 */
package app.billing;

import android.content.Context;
import android.content.pm.PackageManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class PlayStoreGuard implements MethodChannel.MethodCallHandler {

    public static PluginRegistry.Registrar registrar;
    public static InappPurchasePlugin handler;

    public PlayStoreGuard() {
        // Each construction replaces the shared static handler, so every instance forwards to the
        // most recently created plugin.
        handler = new InappPurchasePlugin();
    }

    /**
     * Returns true when getPackageInfo finds the name with no flags. Only NameNotFoundException
     * maps to false, so any other exception propagates to the caller.
     */
    public static boolean isPackageInstalled(Context context, String packageoruri) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager
                    .getPackageInfo(packageoruri, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    // Billing is only wired up when the Play Store app is installed
    public static void init(PluginRegistry.Registrar regist) {
        registrar = regist;

        if(isPackageInstalled(registrar.context(), "com.android.vending")) {
            InappPurchasePlugin.register(registrar);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if(isPackageInstalled(registrar.context(), "com.android.vending")) {
            handler.onMethodCall(call, result);
        } else {
            // Without the store, result.notImplemented() is called and the handler is never reached.
            result.notImplemented();
        }
    }
}
