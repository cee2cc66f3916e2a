/*
 * Receives a user's network quality change, annotated to run on the main thread.
 */
package app.rtc.room

import androidx.annotation.MainThread

interface NetworkQualityListener {
    @MainThread
    fun onQualityChanged(uid: String, oldQuality: NetworkQuality, newQuality: NetworkQuality)
}
