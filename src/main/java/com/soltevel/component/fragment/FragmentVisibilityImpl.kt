/*
 * Works out whether a fragment is really visible by joining four boolean streams: whether the
 * fragment is resumed, a hint value, the parent's visibility, and an optional custom stream. A
 * lifecycle observer, added when the object is built, drives these streams. On create it either
 * follows a BaseFragment parent's visibility or sets parent and hint to true. Resume and pause
 * switch the lifecycle value, and destroy removes the observer. visibleFlow ANDs the latest values
 * and stores each result in combinedState, so combinedState changes only while visibleFlow is
 * being collected.
 */
package com.soltevel.component.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.monitor.launchShareIn
import app.monitor.orFalse
import com.soltevel.component.tabhost.PagerFragment
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FragmentVisibilityImpl(fragment: BaseFragment, private val enableLog: Boolean, private val customState: SharedFlow<Boolean>?) {
    private val tag = fragment::class.java.simpleName

    /**
     * Replay of 1 plus a DROP_OLDEST buffer means tryEmit never suspends, and replayCache keeps
     * the latest value for log and isVisible.
     */
    private val lifecycleState = MutableSharedFlow<Boolean>(1, 4, BufferOverflow.DROP_OLDEST)
    private val hintState = MutableSharedFlow<Boolean>(1, 4, BufferOverflow.DROP_OLDEST)
    private val parentState = MutableSharedFlow<Boolean>(1, 4, BufferOverflow.DROP_OLDEST)
    private val combinedState = MutableSharedFlow<Boolean>(1, 4, BufferOverflow.DROP_OLDEST)

    /**
     * Declared after the four flows, so the visibleFlow getter here finds them already set up.
     */
    private val internalLogJob = if (enableLog) visibleFlow.onEach { log("combine changed:${it}") }.launchShareIn() else null

    // The message is assembled but not written anywhere.
    private fun log(msg: String) {
        if (enableLog) {
            val combined = combinedState.replayCache.lastOrNull()
            val message = "$tag $msg. combine:$combined, parent:${parentState.replayCache.lastOrNull()}, hint:${hintState.replayCache.lastOrNull()}, custom:${customState?.replayCache?.lastOrNull() ?: true}, lifecycle:${lifecycleState.replayCache.lastOrNull()}"
        }
    }

    /**
     * Reads the last combined result without suspending. No result exists until visibleFlow has
     * emitted at least once.
     */
    val isVisible get() = combinedState.replayCache.lastOrNull().orFalse()

    /**内部使用，主用处理pager的hint监听[PagerFragment]*/
    val hintFlow: Flow<Boolean> get() = hintState.asSharedFlow()

    /**
     * combine emits only after every source has a value, which the init block makes sure of. For
     * example, lifecycle true, hint true, parent false and custom true give false. With no
     * customState, custom is always true. Each time this getter is read, it builds a new flow.
     */
    val visibleFlow: Flow<Boolean> get() = combine(lifecycleState, hintState, parentState, customState ?: flowOf(true)) { lifecycle, hint, parent, custom ->
        return@combine lifecycle && hint && parent && custom
    }.distinctUntilChanged().onEach { combinedState.tryEmit(it) }

    /**
     * Sets only the hint stream. When the parent is not a PagerFragment, later parent changes
     * overwrite it.
     */
    fun onVisibleChanged(visible: Boolean) {
        hintState.tryEmit(visible)
        log("visible changed:${visible}")
    }

    init {
        fragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        val parentFragment = fragment.parentFragment
                        if (parentFragment is BaseFragment) {
                            log("lifecycle create, has parent:${parentFragment::class.java.simpleName}")
                            parentFragment.visibleFlow().distinctUntilChanged()
                                    .onEach {
                                        parentState.tryEmit(it)
                                        // A PagerFragment parent drives the hint through
                                        // onVisibleChanged instead, so only the parent value is
                                        // passed on here.
                                        if (parentFragment !is PagerFragment) {
                                            hintState.tryEmit(it)
                                        }
                                        log("parent changed:${it}")
                                    }
                                    .launchIn(fragment.lifecycleScope)
                        }
                        // Without a BaseFragment parent, parent and hint are both set to true
                        // here.
                        if (parentFragment !is BaseFragment) {
                            parentState.tryEmit(true)
                            hintState.tryEmit(true)
                            log("lifecycle create, no parent")
                        }
                    }
                    Lifecycle.Event.ON_RESUME -> {
                        lifecycleState.tryEmit(true)
                        log("lifecycle resume")
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        lifecycleState.tryEmit(false)
                        log("lifecycle pause")
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        fragment.lifecycle.removeObserver(this)
                        internalLogJob?.cancel()
                        log("lifecycle destroy")
                    }
                    else -> {}
                }
            }

        })
        // Gives the three internal streams a starting false value so combine can run. Visibility
        // stays false until resume and create events arrive.
        lifecycleState.tryEmit(false)
        hintState.tryEmit(false)
        parentState.tryEmit(false)
    }
}
