/*
 * Process-wide flow of NetworkType; new collectors receive the last value, and overflow drops the
 * oldest buffered value.
 */
package app.monitor

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

object NetworkStateHolder {
    val networkFlow = MutableSharedFlow<NetworkType>(
        replay = 1,
        extraBufferCapacity = 4, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
}
