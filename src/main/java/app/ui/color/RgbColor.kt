package app.ui.color

/**
 * Each channel defaults to 0, so RgbColor() is black.
 */
class RgbColor(
    val r: Int = 0,
    val g: Int = 0,
    val b: Int = 0,
)
