/*
 * Delivers each event synchronously to listeners in the order they were added; a listener added
 * twice is called twice, and a removal drops one occurrence.
 */
package app.monitor

open class EventBus <Event>{
    val listeners = mutableListOf<EventListener<Event>>()
    fun addListener(listener: EventListener<Event>) {
        listeners += listener
    }
    fun removeListener(listener: EventListener<Event>) {
        listeners -= listener
    }
    fun onEvent(event: Event){
        listeners.forEach { it.onEvent(event) }
    }
}
