/*
 * Converts milliseconds to whole seconds by truncating division, so 3999 ms gives 3.
 */
package app.monitor

fun Long.toSeconds(): Int {
    return (this / 1000L).toInt()
}

val maxDurationLabel = 60 * 60 * 100 - 1L to "99:59:59"
