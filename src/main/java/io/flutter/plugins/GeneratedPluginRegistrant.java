/*
 * Adds the common and cloud-config plugins to the engine. It then hands PlayStoreGuard.init a
 * registrar from a ShimPluginRegistry under the in-app purchase plugin's key, the route for code
 * that uses Flutter's older Registrar interface.
 */
package io.flutter.plugins;

import app.billing.PlayStoreGuard;
import app.flutter.common.CommonPlugin;
import app.network.CloudConfigPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

/**
 * Registers the app's plugins with the engine.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new CommonPlugin());
        flutterEngine.getPlugins().add(new CloudConfigPlugin());
        PlayStoreGuard.init(new ShimPluginRegistry(flutterEngine).registrarFor("app.billing.InappPurchasePlugin"));
    }
}
