/*
 * Connectivity and Wi-Fi broadcasts are turned into a shared stream of network snapshots. init
 * registers a receiver on the application context and seeds the stream, and collectors read it
 * through a de-duplicated view. Collectors see nothing until init runs, and each call to init
 * registers another receiver.
 */
package com.soltevel.exts

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import app.monitor.NetworkStateInfo
import app.monitor.getNetworkStateInfo

object NetworkStateObserver {

    /**
     * A replay of 1 gives new collectors the latest snapshot. Four extra slots with DROP_OLDEST
     * mean tryEmit never fails, and the oldest buffered value is lost when the buffer is full.
     */
    private val stateFlow: MutableSharedFlow<NetworkStateInfo> =
        MutableSharedFlow(1, 4, BufferOverflow.DROP_OLDEST)

    fun init(context: Application) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // A null intent becomes an empty action, which matches neither check.
                if ((intent?.action ?: "") == ConnectivityManager.CONNECTIVITY_ACTION) {
                    stateFlow.tryEmit(getNetworkStateInfo(context))
                }
                if ((intent?.action ?: "") == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
                    stateFlow.tryEmit(getNetworkStateInfo(context))
                }
            }
        }
        IntentFilter().apply {
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }.also {
            context.registerReceiver(receiver, it)
        }
        // Fills the replay cache so collectors get the current state before any broadcast arrives.
        stateFlow.tryEmit(getNetworkStateInfo(context))
    }

    /**
     * 监听网络状态(distinct)
     */
    fun observeDistinctStates(): Flow<NetworkStateInfo> =
        stateFlow.asSharedFlow().distinctUntilChanged(NetworkStateComparator)
}
