/*
 * Decides whether two epoch-millisecond timestamps fall on the same day in the default time zone.
 */
package app.monitor

import java.util.Calendar

fun isSameDay(timestamp1: Long, timestamp2: Long): Boolean {
    val calendar1 = Calendar.getInstance().apply {
        timeInMillis = timestamp1
    }
    val calendar2 = Calendar.getInstance().apply {
        timeInMillis = timestamp2
    }

    // Both fields are needed, since the same day of year repeats every year.
    return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
            calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)
}
