/*
 * Persists the active-time tracker's timestamps and last session duration, all in milliseconds, in
 * a key-value store named user_active_time.
 */
package app.activetime

import preferences.KeyValueStore

/**
 * Each value reads 0 until written, and the tracker treats 0 as not set.
 */
class ActiveTimePreferences : KeyValueStore("user_active_time") {

    companion object

    /**
     * App进入前台时记录时间
     * 回到后台后更新[lastActiveTime]为上次的值，准备size传给server
     */
    var startTime by longDelegate("start_time", 0)

    /**
     * 统计时长
     */
    var lastActiveTime by longDelegate("last_end_time", 0)

    /**
     * 上次活跃时间区间，开始时间
     */
    var lastStartTime by longDelegate("last_active_time", 0)

    /**
     * 上次活跃时间区间，终止时间
     */
    var lastEndTime by longDelegate("last_start_time", 0)

}
