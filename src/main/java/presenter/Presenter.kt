/*
 * Drives a presenter lifecycle through a state machine: attachView moves Created to Provider,
 * attach moves Provider to Ready, destroy moves Ready to View, and detachView ends in Destroyed.
 * Every lifecycle call goes through dispatch, and an event the current state rejects throws
 * IllegalStateException. Transition listeners run the subclass hooks, assign provider (which
 * triggers injection), cancel queued jobs and forward the same event to child presenters. Jobs can
 * be bound only while Ready.
 */
package presenter

import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import com.tinder.StateMachine
import app.binding.core.InjectParams
import app.binding.core.InjectorRegistry
import app.binding.core.Injectable
import kotlinx.coroutines.Job

@MainThread
open class Presenter : Injectable {
    /**
     * jobs.cancelAll() is called whenever Ready is left through DestroyEvent or DetachEvent.
     */
    private val jobs = JobQueue()
    private val viewJobs = JobQueue()
    /**
     * A child whose own state rejects a forwarded event makes the parent's dispatch throw.
     */
    private val children = mutableListOf<Presenter>()

    val state: PresenterState get() = stateMachine.state

    @set:CallSuper
    open var provider: InjectParams = InjectParams(emptyMap())
        set(value) {
            field = value
            // Only subclasses are injected; the base class is skipped, matching the guard in
            // unbind().
            if (javaClass != Presenter::class.java) {
                InjectorRegistry.inject(this, value)
            }
        }

    init {
        // Only direct subclasses are supported.
        if (!(javaClass.superclass == Presenter::class.java || javaClass == Presenter::class.java)) {
            throw IllegalArgumentException("${javaClass.name} must be a directly sub class of KPresenter")
        }
    }

    fun addChild(presenter: Presenter): Presenter {
        // Children must be registered before the first forwarded event; returns this for chaining.
        check(state == PresenterState.CreatedState) { "add presenter before Presenter.Create" }
        children.add(presenter)
        return this
    }

    fun bindJob(job: Job): Job {
        // Outside ReadyState the job is cancelled at once instead of queued.
        if (state != PresenterState.ReadyState) {
            job.cancel()
            return job
        }
        jobs.add { job.cancel() }
        return job
    }

    fun bindJobWithKey(job: Job, key: Any): Job {
        if (state != PresenterState.ReadyState) {
            job.cancel()
            return job
        }
        jobs.addWithKey({ job.cancel() }, key)
        return job
    }

    fun attach(injectProvider: InjectParams) {
        dispatch(PresenterEvent.ProviderAttachEvent(injectProvider))
    }

    @CallSuper
    open fun unbind() {
        // The base class is never injected by the provider setter, so there is nothing to clear
        // for it.
        if (javaClass == Presenter::class.java) {
            return
        }
        InjectorRegistry.clear(this)
    }

    fun attachView(view: View) {
        dispatch(PresenterEvent.ViewAttachEvent(view))
    }

    fun detachView() {
        dispatch(PresenterEvent.DetachEvent)
    }

    private fun dispatch(event: PresenterEvent) {
        // Read before the transition so the message names the state that rejected the event, e.g.
        // attach() before attachView() fails in CreatedState.
        val currentState = state
        when (stateMachine.transition(event)) {
            is StateMachine.Transition.Invalid ->
                throw IllegalStateException("${javaClass.simpleName} can't from ${currentState.label()} to ${event.label()}")
            else -> Unit
        }
    }

    open fun onAttach() {
    }

    open fun onViewAttached(view: View) {
    }

    open fun onDetach() {
    }

    open fun onViewDetached() {
    }

    fun destroy() {
        dispatch(PresenterEvent.DestroyEvent)
    }

    fun runWhenAttached(block: () -> Unit) {
        // Outside Ready the block runs immediately; in Ready it is queued with the job cleanups
        // that jobs.cancelAll() handles when Ready is left.
        if (state != PresenterState.ReadyState) {
            block()
            return
        }
        jobs.add(block)
    }

    // Each listener only reacts to transitions leaving its own state and forwards the event to children.
    private val stateMachine = StateMachine.create<PresenterState, PresenterEvent, Any> {

        initialState(PresenterState.CreatedState)

        state<PresenterState.CreatedState> {
            onTransition {
                // Created is never re-entered, so onViewAttached runs at most once, before any
                // provider is assigned.
                if (it.fromState != PresenterState.CreatedState) return@onTransition

                val event = it.event
                if (event is PresenterEvent.ViewAttachEvent) {
                    onViewAttached(event.view)
                    children.forEach { child -> child.dispatch(it.event) }
                }
            }
            on<PresenterEvent.ViewAttachEvent> { transitionTo(PresenterState.ProviderState) }
        }

        state<PresenterState.ProviderState> {
            onTransition {
                if (it.fromState != PresenterState.ProviderState) return@onTransition

                val event = it.event
                if (event is PresenterEvent.ProviderAttachEvent) {
                    // The setter's inject call happens before onAttach runs.
                    provider = event.provider
                    onAttach()
                    children.forEach { child -> child.dispatch(it.event) }
                } else if (event == PresenterEvent.DetachEvent) {
                    onDetach()
                    viewJobs.cancelAll()
                    children.forEach { child -> child.dispatch(PresenterEvent.DetachEvent) }
                }
            }

            on<PresenterEvent.ProviderAttachEvent> { transitionTo(PresenterState.ReadyState) }
            on<PresenterEvent.DetachEvent> { transitionTo(PresenterState.DestroyedState) }
        }

        state<PresenterState.ReadyState> {
            onTransition {
                if (it.fromState != PresenterState.ReadyState) return@onTransition

                val event = it.event
                when (event) {
                    is PresenterEvent.ProviderAttachEvent -> {
                        // Re-attaching while Ready runs two nested transitions: destroy() takes
                        // Ready to View with its teardown and child DestroyEvent, then attach()
                        // takes View back to Ready with the new provider.
                        destroy()
                        attach(event.provider)
                    }
                    PresenterEvent.DestroyEvent -> {
                        onViewDetached()
                        jobs.cancelAll()
                        children.forEach { child -> child.dispatch(event) }
                    }
                    PresenterEvent.DetachEvent -> {
                        // Children are detached only after this presenter's own teardown has
                        // finished.
                        onViewDetached()
                        jobs.cancelAll()
                        unbind()
                        onDetach()
                        viewJobs.cancelAll()

                        children.forEach { child -> child.dispatch(event) }
                    }
                }
            }

            on<PresenterEvent.ProviderAttachEvent> { transitionTo(PresenterState.ReadyState) }
            on<PresenterEvent.DestroyEvent> { transitionTo(PresenterState.ViewState) }
            on<PresenterEvent.DetachEvent> { transitionTo(PresenterState.DestroyedState) }
        }

        state<PresenterState.ViewState> {
            // A new provider returns to Ready, a repeated DestroyEvent is accepted with no effect,
            // and DetachEvent skips onViewDetached, which already ran when Ready was left.
            onTransition {
                if (it.fromState != PresenterState.ViewState) return@onTransition

                val event = it.event
                when (event) {
                    is PresenterEvent.ProviderAttachEvent -> {
                        provider = event.provider
                        onAttach()
                        children.forEach { child -> child.dispatch(event) }
                    }
                    PresenterEvent.DetachEvent -> {
                        unbind()
                        onDetach()
                        viewJobs.cancelAll()

                        children.forEach { child -> child.dispatch(event) }
                    }
                }
            }
            on<PresenterEvent.ProviderAttachEvent> { transitionTo(PresenterState.ReadyState) }
            on<PresenterEvent.DestroyEvent> { transitionTo(PresenterState.ViewState) }
            on<PresenterEvent.DetachEvent> { transitionTo(PresenterState.DestroyedState) }
        }

        state<PresenterState.DestroyedState> {
            // Only DetachEvent is accepted here, as a no-op, so repeated detachView() calls pass
            // while any other call throws.
            on<PresenterEvent.DetachEvent> { transitionTo(PresenterState.DestroyedState) }
        }
    }
}
