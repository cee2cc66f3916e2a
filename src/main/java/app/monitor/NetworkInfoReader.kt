/*
 * Reads the active network through ConnectivityManager and classifies it as Wifi, Mobile or
 * Invalid by its type name. getNetworkType stops there. getNetworkStateInfo also adds the Wi-Fi
 * RSSI with a quality label, a 2G/3G/4G/5G label from the telephony network type, and metered and
 * internet capabilities on API 23+. No connected network, or any outer failure, gives an Invalid,
 * disconnected result instead of an exception. A failure inside a detail step keeps the rest of
 * the result.
 */
package app.monitor

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
import android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_IDEN
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS
import java.util.Locale

/**
 * 获取网络类型
 * @param context 上下文
 * @return 网络类型
 */
fun getNetworkType(context: Context): NetworkType {
    return context.readNetworkType()
}

/**
 * 获取网络状态信息
 * @param context 上下文
 * @return 网络状态详细信息
 */
fun getNetworkStateInfo(context: Context): NetworkStateInfo {
    return context.readNetworkState()
}

internal fun Context.readNetworkType(): NetworkType {
    return try {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.getActiveNetworkInfo()
        // A null or unconnected network maps to Invalid, as does any type name other than WIFI or
        // MOBILE, compared ignoring case.
        networkInfo
            ?.takeIf { it.isConnected }
            ?.let {
                when {
                    it.typeName.equals("WIFI", true) -> NetworkType.Wifi
                    it.typeName.equals("MOBILE", true) -> NetworkType.Mobile
                    else -> NetworkType.Invalid
                }
            }
            ?: NetworkType.Invalid
    } catch (e: Exception) {
        // Any exception while reading yields Invalid instead of propagating.
        NetworkType.Invalid
    }
}

internal fun Context.readNetworkState(): NetworkStateInfo {
    return try {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.getActiveNetworkInfo()

        // This return inside try is the function's result; no detail fields are filled for it.
        if (networkInfo == null || !networkInfo.isConnected) {
            return NetworkStateInfo(
                networkType = NetworkType.Invalid,
                isConnected = false
            )
        }

        // Uppercasing with Locale.ROOT keeps the match independent of the device locale, for
        // example a Turkish dotted i.
        val networkType = when (networkInfo.typeName.uppercase(Locale.ROOT)) {
            "WIFI" -> NetworkType.Wifi
            "MOBILE" -> NetworkType.Mobile
            else -> NetworkType.Invalid
        }
        // These stay null unless the matching branch below fills them; NetworkStateInfo.toMap then
        // reports -1 or unknown.
        var wifiSignalStrength: Int? = null
        var mobileNetworkType: String? = null
        var networkSpeed: String? = null
        // Only Wifi and Mobile gather details; any other type keeps them null.
        when (networkType) {
            NetworkType.Wifi -> {// 获取WiFi详细信息
                try {
                    val wifiManager = getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val wifiInfo = wifiManager.getConnectionInfo()
                    val signalStrength = wifiInfo.rssi
                    wifiSignalStrength = signalStrength
                    // RSSI is in dBm and higher is stronger, and the first threshold met wins: -45
                    // gives good and -75 gives poor.
                    networkSpeed = when {
                        signalStrength >= -30 -> "excellent"
                        signalStrength >= -50 -> "good"
                        signalStrength >= -70 -> "fair"
                        else -> "poor"
                    }
                } catch (e: Exception) {
                    "获取WiFi信息失败: ${e.message}"
                }
            }
            NetworkType.Mobile -> {// 获取移动网络详细信息
                try {
                    val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // Maps the telephony network type to a generation label; any code not listed
                    // falls to the else branch.
                    mobileNetworkType = when (telephonyManager.networkType) {
                        // 2G 网络类型
                        NETWORK_TYPE_GPRS,      // 1
                        NETWORK_TYPE_EDGE,      // 2
                        NETWORK_TYPE_CDMA,      // 4
                        NETWORK_TYPE_IDEN,      // 11
                        NETWORK_TYPE_1xRTT -> "2G" // 7
                        // 3G 网络类型
                        NETWORK_TYPE_UMTS,      // 3
                        NETWORK_TYPE_HSDPA,     // 8
                        NETWORK_TYPE_HSUPA,     // 9
                        NETWORK_TYPE_EVDO_0,    // 5
                        NETWORK_TYPE_EVDO_A,    // 6
                        NETWORK_TYPE_EVDO_B,    // 12
                        NETWORK_TYPE_EHRPD,     // 14
                        NETWORK_TYPE_HSPAP,     // 15
                        NETWORK_TYPE_HSPA -> "3G" // 10
                        // 4G 网络类型
                        NETWORK_TYPE_LTE -> "4G"  // 13
                        // 5G 网络类型 (Android 11 及以上)
                        else -> {
                            // Only on API 30+ is dataNetworkType read, and only NR gives 5G; every
                            // other case, including older devices, is unknown.
                            when {
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                                    if(telephonyManager.dataNetworkType == TelephonyManager.NETWORK_TYPE_NR)
                                         "5G"
                                     else
                                         "unknown"
                                else -> "unknown"
                            }
                        }
                    }
                    // 移动网络以网络制式作为速度描述
                    networkSpeed = mobileNetworkType
                } catch (e: Exception) {
                    "获取移动网络信息失败: ${e.message}"
                }
            }
            else -> {}
        }

        // 获取网络能力信息
        var isMetered = false
        var hasInternet = false
        // Capabilities are read from activeNetwork on API 23+; below that, connectivity alone
        // stands in for internet access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // A null capabilities object makes isMetered true and hasInternet false, because
                // the elvis default false is applied before negation.
                isMetered = !(networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) ?: false)
                hasInternet = networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
            } catch (e: Exception) {
                "获取网络能力失败: ${e.message}"
                // On failure, internet access falls back to connectivity, which is true on this
                // path, and isMetered keeps its last assigned value.
                hasInternet = networkInfo.isConnected
            }
        } else {
            hasInternet = networkInfo.isConnected
        }

        // isConnected is true here because unconnected networks returned earlier.
        NetworkStateInfo(
            networkType = networkType,
            isConnected = true,
            wifiSignalStrength = wifiSignalStrength,
            mobileNetworkType = mobileNetworkType,
            networkSpeed = networkSpeed,
            isMetered = isMetered,
            hasInternet = hasInternet
        )
    } catch (e: Exception) {
        "获取网络状态失败: ${e.message}"
        // Any other failure reports a disconnected Invalid state with default detail fields.
        NetworkStateInfo(
            networkType = NetworkType.Invalid,
            isConnected = false
        )
    }
}
