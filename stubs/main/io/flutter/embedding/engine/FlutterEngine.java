// Stand-in for the Flutter embedding (not served by any registry): only the members the project calls.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        // Flutter's engine loads and attaches its native library here; this one only keeps the
        // context.
        this.context = context;
        this.plugins = new PluginRegistry(this);
    }

    /** The context the engine was made with: the activity, when an activity made it. */
    public Context getContext() {
        return context;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }
}
