package drawables

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

/** The view states a selector tells apart. */
enum class HomeTabState(val attr: Int) {
    SELECTED(android.R.attr.state_selected),
    ACTIVATED(android.R.attr.state_activated),
}

class SelectorBuilder {
    private val states = mutableListOf<Pair<HomeTabState, Drawable?>>()
    private var normal: Drawable? = null

    fun normal(drawable: Drawable?) {
        normal = drawable
    }

    fun state(state: HomeTabState, drawable: Drawable?) {
        states += state to drawable
    }

    fun build(): StateListDrawable = StateListDrawable().apply {
        // The first matching entry wins, so the plain drawable goes last.
        states.forEach { (state, drawable) -> addState(intArrayOf(state.attr), drawable) }
        addState(intArrayOf(), normal)
    }
}

/** A StateListDrawable: the drawable of the first listed state the view is in, else the normal one. */
fun selector(block: SelectorBuilder.() -> Unit): StateListDrawable = SelectorBuilder().apply(block).build()
