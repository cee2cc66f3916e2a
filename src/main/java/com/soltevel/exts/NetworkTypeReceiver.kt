/*
 * On a Wi-Fi network state broadcast, the current network type is pushed into the shared
 * networkFlow; other actions and null intents are ignored.
 */
package com.soltevel.exts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import app.monitor.NetworkStateHolder
import app.monitor.getNetworkType

internal class NetworkTypeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action ?: ""
        if (action == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
            NetworkStateHolder.networkFlow.tryEmit(getNetworkType(context))
        }
    }
}
