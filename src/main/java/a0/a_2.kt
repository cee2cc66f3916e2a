/*
 * Declares a contract that takes an Android Canvas and returns a b_2.
 */
package a0

import android.graphics.Canvas

interface a_2 {
    fun a(canvas: Canvas): b_2
}
