/*
 * Pairs an inject callback, which takes InjectParams, with a clear callback, both applied to an
 * Injectable.
 */
package app.binding.core

class InjectorEntry(
    private val inject: (Injectable, InjectParams) -> Unit,
    private val clear: (Injectable) -> Unit
) {
    fun getClear(): (Injectable) -> Unit {
        return clear
    }

    fun getInject(): (Injectable, InjectParams) -> Unit {
        return inject
    }
}
