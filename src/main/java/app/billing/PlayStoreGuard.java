package app.billing;

import android.content.Context;
import android.content.pm.PackageManager;

import g.a.e.a.i_2;
import g.a.e.a.j_2;
import g.a.e.a.n_2;

/**
 * Passes plugin method calls to one shared handler, but only while the Play Store package is
 * installed.
 */
public class PlayStoreGuard implements j_2.c_2 {

    public static n_2 registrar;
    public static InappPurchasePlugin handler;

    /**
     * Each new instance replaces the static handler, so the most recently constructed one serves
     * every call.
     */
    public PlayStoreGuard() {
        handler = new InappPurchasePlugin();
    }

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
    public static void init(n_2 regist) {
        registrar = regist;

        if(isPackageInstalled(registrar.b(), "com.android.vending")) {
            InappPurchasePlugin.register(registrar);
        }
    }

    @Override
    public void onMethodCall(i_2 call, j_2.d_2 result) {
        // Checked on every call, not just once in init, so a store removed after startup is still
        // noticed.
        if(isPackageInstalled(registrar.b(), "com.android.vending")) {
            handler.onMethodCall(call, result);
        } else {
            // Without the store, result.c() is called and the handler is never reached.
            result.c();
        }
    }
}
