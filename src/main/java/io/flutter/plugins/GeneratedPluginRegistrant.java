package io.flutter.plugins;

import app.flutter.common.CommonPlugin;
import app.network.CloudConfigPlugin;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's plugins with the engine.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new CommonPlugin());
        flutterEngine.getPlugins().add(new CloudConfigPlugin());
    }
}
