package app.ui.component

class ExposureTracker(
    private val isExposed: (Any) -> Boolean
) {
    fun checkExposure(
        key: Any,
        minVisibleRatio: Float,
        startTop: Int,
        startBottom: Int,
        itemStartTop: Int,
        itemBottom: Int,
        onExpose: () -> Unit,
    ) {
        // This class never records a key; only isExposed decides whether a key is checked again.
        if (isExposed(key)) return
        // Item 100..300 in span 0..200 overlaps 100px, giving a ratio of 0.5.
        val visiblePx = minOf(itemBottom, startBottom) - maxOf(itemStartTop, startTop)
        val visibleHeight = visiblePx.coerceAtLeast(0)
        // The ratio is measured against the span given by the first pair of bounds
        val height = (startBottom - startTop).toFloat()
        // An empty or inverted span never exposes.
        if (height <= 0) return
        val visibleRatio = visibleHeight / height
        if (visibleRatio >= minVisibleRatio) {
            onExpose()
        }
    }
}
