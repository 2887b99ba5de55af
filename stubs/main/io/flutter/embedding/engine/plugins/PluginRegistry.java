// Stand-in for the Flutter embedding (not served by any registry): only the members the project calls.
package io.flutter.embedding.engine.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/** The engine's plugins: adding one attaches it to the engine. */
public class PluginRegistry {
    private final FlutterEngine engine;

    public PluginRegistry(FlutterEngine engine) {
        this.engine = engine;
    }

    public void add(FlutterPlugin plugin) {
        // This attaches the plugin every time, whereas Flutter skips a plugin whose class was
        // already added.
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                engine.getContext().getApplicationContext(), engine, engine.getDartExecutor()));
    }
}
