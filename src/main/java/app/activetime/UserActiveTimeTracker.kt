/*
 * Measures how long the app stays in the foreground and reports the last session as an analytics
 * event. init subscribes on the main thread to foreground state changes. Going to the background
 * stores the session length and end time. The next return to the foreground reports that stored
 * session, clears it and starts a new one. All state lives in ActiveTimePreferences.
 */
package app.activetime

import app.binding.StatisticsExt
import app.monitor.AppForegroundTracker
import app.monitor.AppState
import app.monitor.launchOnMain
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 跟踪App活跃时长
 */
object UserActiveTimeTracker{
    private val TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * Set by init, so calling reportActiveTime before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var preferences: ActiveTimePreferences
    fun formatTime(time:Long): String = TIME_FORMAT.format(time)

    fun init() {
        preferences = ActiveTimePreferences()
        launchOnMain {
            AppForegroundTracker
                .getState()
                .collect {status->
                    when(status){
                        AppState.Foreground -> markForeground()
                        AppState.Background -> markBackground()
                        else -> Unit
                    }
                }
        }
    }


    /**
     * 从SP中读取时长上传
     */
    fun reportActiveTime() {
        // Converts milliseconds to seconds with truncation, e.g. 2500 ms is reported as 2.
        val size =  preferences.lastActiveTime / 1000
        val begin = formatTime(preferences.lastStartTime)
        val last = formatTime(preferences.lastEndTime)
        StatisticsExt.onEvent("native_activeTime", params = mapOf(
            "time" to size,
            "beginTime" to begin,
            "lastTime" to last
        ))
    }

    private fun markForeground() {
        if(preferences.lastActiveTime > 0){
            reportActiveTime()
            preferences.lastActiveTime = 0
            preferences.lastStartTime = 0
            preferences.lastEndTime = 0
        }
        val now = System.currentTimeMillis()
            preferences.startTime = now
        preferences.lastStartTime = now
    }

    private fun markBackground() {
        val now = System.currentTimeMillis()
        // A startTime of 0 means no foreground start is recorded, so a repeated background event
        // keeps the earlier duration but still moves the end time.
        if (preferences.startTime > 0) {
            preferences.lastActiveTime = (now - preferences.startTime)
            preferences.startTime = 0
        }
        preferences.lastEndTime = now
    }

}//class
