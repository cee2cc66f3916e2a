package presenter

import android.view.View
import app.binding.core.InjectParams

/** The events that move a [Presenter] between its [PresenterState]s. */
abstract class PresenterEvent {
    class ViewAttachEvent(val view: View) : PresenterEvent()
    class ProviderAttachEvent(val provider: InjectParams) : PresenterEvent()
    object DestroyEvent : PresenterEvent()
    object DetachEvent : PresenterEvent()

    fun label(): String = javaClass.simpleName
}
