package app.monitor

import app.monitor.NetworkType.Companion.toLabel

/**
 * 网络状态详细信息
 * @param networkType 网络类型
 * @param isConnected 是否已连接
 * @param wifiSignalStrength WiFi信号强度 (dBm)
 * @param mobileNetworkType 移动网络类型
 * @param networkSpeed 网络速度
 * @param isMetered 是否为计费网络 (Android 6.0+)
 * @param hasInternet 是否有互联网访问
 */
data class NetworkStateInfo(
    val networkType: NetworkType,
    val isConnected: Boolean,
    val wifiSignalStrength: Int? = null,
    val mobileNetworkType: String? = null,
    val networkSpeed: String? = null,
    val isMetered: Boolean = false,
    val hasInternet: Boolean = false
) {
    /**
     * Nulls become placeholders so the map holds no null values: -1 for signal strength, "unknown"
     * for the strings.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "network_type" to networkType.toLabel(),
            "is_connected" to isConnected,
            "wifi_signal_strength" to (wifiSignalStrength ?: -1),
            "mobile_network_type" to (mobileNetworkType ?: "unknown"),
            "network_speed" to (networkSpeed ?: "unknown"),
            "is_metered" to isMetered,
            "has_internet" to hasInternet,
        )
    }
}
