package app.ui.component

class ExposureTracker(
    private val isExposed: (Any) -> Boolean
) {
    fun checkExposure(
        id: Any,
        ratio: Float,
        itemStart: Int,
        itemEnd: Int,
        viewportStart: Int,
        viewportEnd: Int,
        onExpose: () -> Unit,
    ) {
        // This class never records a key; only isExposed decides whether a key is checked again.
        if (isExposed(id)) return
        // Item 100..300 in viewport 0..200 overlaps 100px, giving a ratio of 0.5.
        val visiblePx = minOf(itemEnd, viewportEnd) - maxOf(itemStart, viewportStart)
        val visibleHeight = visiblePx.coerceAtLeast(0)
        // The ratio is measured against the item's own height.
        val height = (itemEnd - itemStart).toFloat()
        // An empty or inverted item never exposes.
        if (height <= 0) return
        val visibleRatio = visibleHeight / height
        if (visibleRatio >= ratio) {
            onExpose()
        }
    }
}
