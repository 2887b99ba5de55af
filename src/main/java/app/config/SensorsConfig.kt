/*
 * Instances come only from init, which replaces current on every call, so the last call wins.
 * current is null before the first call, and only the companion can set it.
 */
package app.config

import android.content.Context

/**
 * The analytics (stats) settings the app starts with. No analytics service is attached: the
 * settings are only kept, for whatever reads them.
 */
class SensorsConfig private constructor(val appId: String, val debug: Boolean) {
    companion object {
        var current: SensorsConfig? = null
            private set

        fun init(context: Context, appId: String, debug: Boolean) {
            current = SensorsConfig(appId, debug)
        }
    }
}
