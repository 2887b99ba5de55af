// Stand-in for the ads SDK's package-manager wrapper: checkPackage fails for a package that is not installed.
package ads.client;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageLookup {
    public final Context context;

    private PackageLookup(Context context) {
        this.context = context;
    }

    public static PackageLookup from(Context context) {
        return new PackageLookup(context);
    }

    public void checkPackage(String packageName) throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo(packageName, 0);
    }
}
