/*
 * Answers Flutter method-channel calls about the platform version, subscriptions, purchases,
 * consumption and restores. All state lives in companion fields. initialize must run first, since
 * every branch except initConnection reads the stored registrar. Each asynchronous branch builds a
 * fresh SubscriptionManager or PurchaseVerifier from that registrar inside a main-thread coroutine
 * and replies with what it returns. The key, serviceAddress and params fields are only assigned,
 * by initConnection.
 */
package app.billing

import android.os.Build

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import app.plugin.billing.SubscriptionManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InappPurchasePlugin : MethodChannel.MethodCallHandler {
    companion object {
        /**
         * Built on the messenger under the name "flutter_inapp"; initialize gives it a
         * PlayStoreGuard instance as its handler.
         */
        lateinit var channel: MethodChannel
        lateinit var serviceAddress: String
        /**
         * Set once by initialize; the branches below read it to reach the app context and to build
         * managers and verifiers.
         */
        lateinit var reg: PluginRegistry.Registrar
        lateinit var params: Map<String, String>
        lateinit var key: String

        fun initialize(registrar: PluginRegistry.Registrar) {
            channel = MethodChannel(registrar.messenger(), "flutter_inapp")
            channel.setMethodCallHandler(PlayStoreGuard())
            reg = registrar
        }

        @JvmStatic
        fun register(registrar: PluginRegistry.Registrar) {
            initialize(registrar)
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getPlatformVersion" -> {
                try {
                    // The reply joins the release and the package name with a comma, for example
                    // "Android 13,com.example.app".
                    result.success("Android ${Build.VERSION.RELEASE},${reg.context().packageName}")
                } catch (ex: IllegalStateException) {
                    result.error(call.method, ex.message, ex.localizedMessage)
                }
            }

            "checkSubscriptionState" -> {
                // Replies are posted from the main dispatcher because Flutter expects Result calls
                // on the platform thread.
                CoroutineScope(Dispatchers.Main).launch {
                    val subscriptionManager = SubscriptionManager(reg)
                    var handshakeResult: Boolean = subscriptionManager.connect()
                    result.success(handshakeResult)
                }
            }

            "requestSubscription" -> {
                CoroutineScope(Dispatchers.Main).launch {
                    var subscriptionManager = SubscriptionManager(reg)
                    // The sku argument is required: the !! throws before any reply when the call
                    // omits it.
                    var sku: String = call.argument<String>("sku")!!
                    // let forwards whatever querySubscription returns to Flutter unchanged.
                    subscriptionManager.querySubscription(sku).let {
                        result.success(it)
                    }
                }
            }

            "initConnection" -> {
                // Takes the Play key, the verify server's address and the extra parameters the
                // server checks send; replies "true" as a string without opening any connection.
                key = call.argument<String>("key") ?: ""
                serviceAddress = call.argument<String>("serviceAddress") ?: ""
                params = call.argument<Map<String, String>>("params") ?: emptyMap()
                result.success("true")
            }

            "consumeAll" -> {
                CoroutineScope(Dispatchers.Main).launch {
                    val purchaseVerifier = PurchaseVerifier(reg)
                    // As in the branches above, a missing sku throws here, and no reply is sent.
                    var sku: String = call.argument<String>("sku")!!
                    purchaseVerifier.initController(sku)
                    // The string "true" is sent once initController returns; its outcome is not
                    // checked.
                    result.success("true")
                }
            }

            "requestBuy" -> {
                CoroutineScope(Dispatchers.Main).launch {
                    var verifier = PurchaseVerifier(reg)
                    var sku: String = call.argument<String>("sku")!!
                    verifier.fetchPurchaseInfo(sku).let({
                        result.success(it)
                    })
                }
            }

            "restore" -> {
                CoroutineScope(Dispatchers.Main).launch {
                    var subscriptionManager = SubscriptionManager(reg)
                    var sku: String = call.argument<String>("sku")!!
                    // The query result, whatever its type, is handed straight to Flutter.
                    subscriptionManager.queryPurchases(sku).let({
                        result.success(it)
                    })
                }
            }

            else -> {
                // Any method name not matched above reports notImplemented to the Dart side.
                result.notImplemented()
            }

        }
    }
}
