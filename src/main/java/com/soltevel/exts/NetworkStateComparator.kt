/*
 * Two network states count as equal when type, connection, Wi-Fi signal strength and mobile
 * network type all match; all other fields are ignored.
 */
package com.soltevel.exts

import app.monitor.NetworkStateInfo

internal object NetworkStateComparator : (NetworkStateInfo, NetworkStateInfo) -> Boolean {
    override fun invoke(old: NetworkStateInfo, new: NetworkStateInfo): Boolean {
        return old.networkType == new.networkType && old.isConnected == new.isConnected && old.wifiSignalStrength == new.wifiSignalStrength && old.mobileNetworkType == new.mobileNetworkType
    }
}
