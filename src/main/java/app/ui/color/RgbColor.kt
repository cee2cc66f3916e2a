/*
 * Plain holder of red, green and blue integers, each defaulting to zero.
 */
package app.ui.color

class RgbColor(
    val red: Int = 0,
    val green: Int = 0,
    val blue: Int = 0,
)
