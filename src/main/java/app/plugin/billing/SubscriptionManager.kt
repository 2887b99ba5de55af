/*
 * Turns callback-based subscription APIs into suspend functions for a plugin registered through a
 * Flutter Registrar. connect requests subscription info and returns true on success or false on
 * error. querySubscription builds a controller with setAutoStart(true), launches the purchase flow
 * once details arrive, and resumes with a purchase map, a restore map, an error map or null.
 * queryPurchases builds a controller only to run a subscription check. Both query methods
 * overwrite the shared controller field, and querySubscription stores the matched details in
 * purchases so the purchase callback can use them.
 */
package app.plugin.billing

import com.example.sdk.error.BaseException
import app.billing.InappPurchasePlugin
import app.billing.PurchaseUtilsKt
import app.billing2.BillingUtils
import app.billing2.DefaultPurchaseListener as BillingCallback
import app.billing2.PurchaseException
import app.subscription.SubscriptionListener
import app.subscription.SubscriptionManager as SubscriptionPurchaseController
import app.subscription.SubscriptionRequestController
import app.subscription.SubscriptionResponse
import d.a.a.a.j_2
import d.a.a.a.n_2
import io.flutter.plugin.common.PluginRegistry
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubscriptionManager(val reg: PluginRegistry.Registrar) {

    /**
     * Reassigned by every call to querySubscription or queryPurchases, so it holds the controller
     * built most recently; it is uninitialized until one of them runs.
     */
    lateinit var controller: SubscriptionPurchaseController
    /**
     * Written in onSkuDetails and read in onPurchase; if it is null when onPurchase fires, the
     * caller gets null.
     */
    var purchases: n_2? = null

    /**
     * The response body is not used; only which callback fires decides the result.
     */
    suspend fun connect(): Boolean {
        return suspendCoroutine { cont ->
            SubscriptionRequestController.requestSubscriptionInfo(
                InappPurchasePlugin.serviceAddress,
                InappPurchasePlugin.params,
                null,
                object : SubscriptionRequestController.ResultListener {
                    override fun onError(error: BaseException?) {
                        cont.resume(false)
                    }

                    override fun onSuccess(response: SubscriptionResponse) {
                        cont.resume(true)
                    }

                })
        }
    }

    suspend fun querySubscription(sku: String): Map<String, Any?>? {
        return suspendCoroutine { cont ->
            controller = SubscriptionPurchaseController.newBuilder(reg.context())
                .setLicenseKey(InappPurchasePlugin.key)
                .setAccountId(InappPurchasePlugin.serviceAddress)
                .setSubscriptionIds(arrayListOf(sku))
                .setCustomParams(InappPurchasePlugin.params)
                .setStorage(object : BillingCallback() {
                    // Nothing resumes the coroutine here; the result comes later from onPurchase
                    // or onError.
                    override fun onSkuDetails(list: List<n_2>?) {
                        purchases = PurchaseUtilsKt.findSkuDetails(list, sku)
                        controller.launchPurchaseFlow(reg.activity(), sku)
                    }

                    override fun onPurchase(purchase: j_2?) {
                        super.onPurchase(purchase)
                        if (purchases != null && purchase != null) {
                            cont.resume(PurchaseUtilsKt.toPurchaseMap(purchases!!, purchase))
                        } else {
                            cont.resume(null)
                        }
                    }

                    override fun onError(error: PurchaseException?) {
                        super.onError(error)
                        // 7 runs a subscription check, 1003 resets attempts and gives null, and
                        // any other code, including a null error, gives an error map with
                        // subs_result 1.
                        when (error?.errorCode) {
                            // existing subscription: check it and report a restore
                            7 -> {
                                // queryPurchases suspends, so it runs in a new coroutine on the
                                // main dispatcher, and the outer continuation is resumed from
                                // inside that coroutine.
                                CoroutineScope(Dispatchers.Main).launch {
                                    val check = queryPurchases(sku)
                                    // A passing check (error 0) becomes a restore result with
                                    // subs_result 0; a failing check's map, with error 1 and its
                                    // details, is passed on unchanged.
                                    if (check["error"] == 0) {
                                        cont.resume(
                                            mapOf(
                                                "result" to "restore",
                                                "subs_result" to 0
                                            )
                                        )
                                    } else {
                                        cont.resume(check)
                                    }
                                }
                            }
                            1003 -> {
                                BillingUtils.resetAttempts(reg.activity(), -1)
                                cont.resume(null)
                            }
                            else -> cont.resume(
                                mapOf(
                                    "device" to "android",
                                    "errorCode" to error?.errorCode,
                                    "errorMessage" to error?.message,
                                    "subs_result" to 1
                                )
                            )
                        }
                    }
                })
                .setAutoStart(true)
                .build()
        }
    }

    /**
     * Resumes with a map on either callback, and its "error" key (0 or 1) tells the caller which
     * branch ran.
     */
    suspend fun queryPurchases(sku: String): Map<String, Any?> {
        return suspendCoroutine { cont ->
            controller = SubscriptionPurchaseController.newBuilder(reg.context())
                .setLicenseKey(InappPurchasePlugin.key)
                .setAccountId(InappPurchasePlugin.serviceAddress)
                .setSubscriptionIds(arrayListOf(sku))
                .setCustomParams(InappPurchasePlugin.params)
                .build()
            controller.requestSubscriptionCheck(reg.context(), object : SubscriptionListener {
                override fun onError(error: PurchaseException?) {
                    cont.resume(
                        mapOf(
                            "device" to "android",
                            "errorCode" to error?.errorCode,
                            "errorMessage" to error?.message,
                            "error" to 1,
                            "subs_result" to 1
                        )
                    )
                }

                override fun onSuccess() {
                    cont.resume(
                        mapOf(
                            "error" to 0,
                            "subs_result" to 0
                        )
                    )
                }
            })
        }
    }
}
