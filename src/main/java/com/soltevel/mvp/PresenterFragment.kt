/*
 * Base fragment that creates a presenter for its content and binds it, optionally putting off
 * inflation until the fragment first becomes visible. When enableLazy is set, onCreateView returns
 * a placeholder and stores an action that inflates the real layout into it. onInflated waits for
 * visibleFlow to emit true, runs that action, calls onContentInflated, then initPresenter. It
 * finally binds the presenter with params holding the fragment, the activity and any extras. On a
 * repeated onInflated, the previous presenter's view is detached first.
 */
package com.soltevel.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.binding.core.InjectParams
import com.soltevel.component.fragment.BaseFragment
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import presenter.Presenter

abstract class PresenterFragment : BaseFragment() {

    private var lastPresenter: Presenter? = null

    private var lazyInflateViewAction: (() -> View)? = null

    open val enableLazy: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (enableLazy) {
            // Inside the lambda, this is the placeholder. Content goes in at index 0, beneath any
            // other children, and the placeholder itself is returned as the content view.
            placeHolderView().apply {
                lazyInflateViewAction = {
                    val view = getLayoutView() ?: inflater.inflate(getLayoutResId(), container, false)
                    this.addView(view, 0)
                    this
                }
            }
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    final override fun onInflated(contentView: View, savedInstanceState: Bundle?) {
        lastPresenter?.detachView()
        // The coroutine is cancelled with the lifecycle, so waiting for visibility cannot outlive
        // the fragment.
        lifecycleScope.launch {
            val view = if (enableLazy) {
                visibleFlow().filter { it }.first()
                // If no lazy action was stored, the view given to onInflated is used.
                lazyInflateViewAction?.invoke() ?: contentView
            } else {
                contentView
            }.also(::onContentInflated)
            val extraInjector = mutableMapOf<String, Any>()
            val presenter = initPresenter(view, extraInjector)
            lastPresenter = presenter
            val lifecycle = this@PresenterFragment.lifecycle
            // Extras are added after the two framework entries and replace them if they use the
            // same key.
            val injectParams = mutableMapOf<String, Any>(
                "framework:mvp:Fragment" to this@PresenterFragment,
                "framework:mvp:Activity" to requireActivity(),
            ).apply {
                putAll(extraInjector)
            }
            // bindPresenter does nothing if the lifecycle is already destroyed.
            presenter.bindPresenter(view, InjectParams(injectParams), lifecycle)
        }
    }

    open fun placeHolderView(): ViewGroup {
        return FrameLayout(requireContext()).apply {
            id = R.id.placeholder
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    open fun onContentInflated(contentView: View) = Unit

    abstract suspend fun initPresenter(contentView: View, extraInjector: MutableMap<String, Any>): Presenter

}
