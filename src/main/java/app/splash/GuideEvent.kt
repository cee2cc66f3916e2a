/*
 * Signals on the guide flow: Dismiss starts the guide, Finish ends it.
 */
package app.splash

sealed class GuideEvent {
    object Dismiss : GuideEvent()

    object Finish : GuideEvent()
}
