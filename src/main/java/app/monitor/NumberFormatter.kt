/*
 * Rounds value to cnt decimals in the default locale; a negative cnt acts as zero.
 */
package app.monitor

import kotlin.math.max

fun formatFloat(value:Float, cnt:Int):String{
    return String.format("%.${max(0, cnt)}f", value)
}
