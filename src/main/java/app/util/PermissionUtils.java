/*
 * Lists which permissions a package declares that are currently denied, checking each one against
 * the given context.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.alreto.ExceptionReporter;
import app.core.debug.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static List<String> getNotGrantedPermissions(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info = null;
        List<String> notGrantedPermissions = new ArrayList<>();
        try {
            // GET_PERMISSIONS is required for requestedPermissions to be filled in.
            info = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionReporter.reportException(e, "com/briretix/flutterappfactory/utils/PackageUtils", "getAppNotGrantedPermissions");
            if (DebugLog.enabled) {
                DebugLog.logException(e);
            }
        }
        // requestedPermissions is null when the package declares none; the result is then empty,
        // never null.
        if (info != null && info.requestedPermissions != null) {
            for (int i = 0; i < info.requestedPermissions.length; i++) {
                // Only PERMISSION_DENIED entries are kept, as ContextCompat reports them for the
                // passed context.
                if (ContextCompat.checkSelfPermission(context, info.requestedPermissions[i]) == PackageManager.PERMISSION_DENIED) {
                    notGrantedPermissions.add(info.requestedPermissions[i]);
                }
            }
        }

        return notGrantedPermissions;
    }
}
