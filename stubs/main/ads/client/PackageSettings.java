// Stand-in for the ads SDK's per-package settings: the package they were set up for.
package ads.client;

import android.content.Context;

public final class PackageSettings {
    public String packageName;
    public boolean flag;

    public void initialize(Context context, String packageName, boolean flag) {
        this.packageName = packageName;
        this.flag = flag;
    }
}
