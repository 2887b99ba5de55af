// Stand-in for the Flutter embedding (not served by any registry): only the members the project calls.
package io.flutter.embedding.engine.plugins;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;

/** The engine's plugins: adding one attaches it to the engine. */
public class PluginRegistry {
    private final FlutterEngine engine;
    private final List<FlutterPlugin> plugins = new ArrayList<>();

    public PluginRegistry(FlutterEngine engine) {
        this.engine = engine;
    }

    public void add(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                engine.getContext().getApplicationContext(), engine, engine.getDartExecutor()));
    }
}
