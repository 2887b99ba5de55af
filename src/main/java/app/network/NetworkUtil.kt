/*
 * Reports whether the ConnectivityManager has an active network that is also connected; no active
 * network gives false.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络工具类
 *
 */
object NetworkUtil {

    fun isNetworkAvailable(context: Context): Boolean {
        val netManager = context.getSystemService(
                Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return netManager.activeNetworkInfo != null
                && netManager.activeNetworkInfo!!.isConnected
    }

}
