/*
 * Receives events that an EventBus of the same type dispatches.
 */
package app.monitor

interface EventListener <Event> {
    fun onEvent(event:Event)
}
