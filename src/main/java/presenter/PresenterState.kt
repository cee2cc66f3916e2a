package presenter

/** The states of a [Presenter]: Created → Provider → Ready ⇄ View → Destroyed. */
sealed class PresenterState {
    object CreatedState : PresenterState()
    object ProviderState : PresenterState()
    object ReadyState : PresenterState()
    object ViewState : PresenterState()
    object DestroyedState : PresenterState()

    fun label(): String = javaClass.simpleName
}
