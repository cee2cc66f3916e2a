package listeners

import android.view.MotionEvent

/** Sees an activity's touch events: [dispatch] before the views get them, [observe] for the ones no view took. */
class TouchEventListeners {
    private val dispatchListeners = mutableListOf<(MotionEvent) -> Unit>()
    private val observeListeners = mutableListOf<(MotionEvent) -> Unit>()

    fun addDispatch(listener: (MotionEvent) -> Unit) {
        dispatchListeners.add(listener)
    }

    fun addObserve(listener: (MotionEvent) -> Unit) {
        observeListeners.add(listener)
    }

    fun dispatch(event: MotionEvent) {
        dispatchListeners.toList().forEach { it(event) }
    }

    fun observe(event: MotionEvent) {
        observeListeners.toList().forEach { it(event) }
    }
}
