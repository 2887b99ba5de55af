// Stand-in for the Flutter embedding (not served by any registry): only the members the project calls.
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

/** Gives old-style plugins a Registrar on an engine. */
public class ShimPluginRegistry {
    private final FlutterEngine engine;

    public ShimPluginRegistry(FlutterEngine engine) {
        this.engine = engine;
    }

    public PluginRegistry.Registrar registrarFor(String pluginKey) {
        // Any key, even a repeated one, gets a registrar here, whereas Flutter throws for a key
        // already in use.
        return new PluginRegistry.Registrar() {
            @Override
            public Context context() {
                return engine.getContext().getApplicationContext();
            }

            @Override
            public Activity activity() {
                return engine.getContext() instanceof Activity ? (Activity) engine.getContext() : null;
            }

            @Override
            public BinaryMessenger messenger() {
                return engine.getDartExecutor();
            }
        };
    }
}
