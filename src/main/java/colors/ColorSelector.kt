package colors

import android.content.res.ColorStateList
import drawables.HomeTabState

class ColorSelectorBuilder {
    private val states = mutableListOf<Pair<HomeTabState, Int>>()
    private var normal: Int = 0

    fun normal(color: Int) {
        normal = color
    }

    fun state(state: HomeTabState, color: Int) {
        states += state to color
    }

    fun build(): ColorStateList = ColorStateList(
        (states.map { intArrayOf(it.first.attr) } + listOf(intArrayOf())).toTypedArray(),
        (states.map { it.second } + normal).toIntArray(),
    )
}

/** A ColorStateList: the colour of the first listed state the view is in, else the normal one. */
fun colorSelector(block: ColorSelectorBuilder.() -> Unit): ColorStateList = ColorSelectorBuilder().apply(block).build()
