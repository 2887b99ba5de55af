// Stand-in for the Flutter embedding (not served by any registry): only the members the project calls.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;

public interface PluginRegistry {
    interface Registrar {
        Context context();

        Activity activity();

        BinaryMessenger messenger();
    }
}
