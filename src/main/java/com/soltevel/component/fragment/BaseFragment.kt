/*
 * Base fragment that logs each lifecycle callback, inflates either a supplied view or a layout
 * resource, and hands the created view to onInflated. Visibility state lives in a lazily built
 * FragmentVisibilityImpl, fed by setUserVisibleHint and an optional customVisibilityState flow. A
 * coroutine started in onCreate collects visibleFlow. Each true value pushes the fragment onto
 * PageStackManager and tracks an exposure event when the matching name is non-empty. onDestroy
 * removes the fragment from the stack.
 */
package com.soltevel.component.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.annotation.ConfigHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.LogManager
import app.monitor.TextUtils2
import app.pagestack.LogParams
import app.pagestack.Page
import app.pagestack.PageStackManager
import tracking.OriginNameManager
import tracking.track

abstract class BaseFragment : Fragment(), Page {

    override val pageName: String?
        get() = null

    open fun getPageExposedName(): String? {
        return null
    }

    /**
     * Overriding this changes what drives the page-stack push and the exposure tracking collected
     * in onCreate.
     */
    open fun visibleFlow(): Flow<Boolean> {
        return fragmentVisibility.visibleFlow
    }

    open fun onSelectedFlow(): Flow<Boolean> {
        return fragmentVisibility.hintFlow
    }

    private var isFirstOpen = true

    /**
     * Read once, when fragmentVisibility is first accessed, so an override must not depend on
     * state that is set up later.
     */
    open val customVisibilityState: SharedFlow<Boolean>? = null
    private val fragmentVisibility by lazy {
        FragmentVisibilityImpl(this, ConfigHolder.config.isEnabled(), customVisibilityState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogManager.instance.log("Lifecycle", "${this.javaClass.name}:${this.hashCode()}: onAttach")
    }

    fun onAttachedToWindow() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The collector lives in lifecycleScope, so it ends with the fragment; a repeated true
        // emission pushes and tracks again.
        lifecycleScope.launch {
            visibleFlow().onEach {
                if (it) {
                    // pageName is null by default, so subclasses opt into the page stack by
                    // overriding it.
                    TextUtils2.runIfNotEmpty(pageName) {
                        PageStackManager.push(this@BaseFragment, this@BaseFragment)
                    }
                    TextUtils2.runIfNotEmpty(getPageExposedName()) {
                        // Origin name and page params are fetched again for every exposure, not
                        // cached.
                        this@BaseFragment.track(
                            it,
                            originName = getAndClearOriginName(),
                            pageParams = getPageParams()
                        )
                    }
                }
            }.launchIn(this)
        }
        LogManager.instance.log("Lifecycle", "${this.javaClass.name}:${this.hashCode()}: onCreate")
    }

    open fun getPageParams(): Map<String, Any?> {
        return emptyMap()
    }

    open fun getAndClearOriginName(): String {
        return OriginNameManager.instance.takeOriginName(this)
    }

    /**
     * Reads fragmentVisibility directly, so it ignores any override of visibleFlow.
     */
    open fun isRealVisible(): Boolean {
        return fragmentVisibility.isVisible
    }

    open fun getLayoutView(): View? {
        return null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogManager.instance.log(
            "Lifecycle",
            "${this.javaClass.name}:${this.hashCode()}: onCreateView"
        )
        // A non-null getLayoutView wins; otherwise the layout is inflated with attachToRoot false
        // because the fragment manager adds the returned view to the container itself.
        return getLayoutView()
            ?: inflater.inflate(getLayoutResId(), container, false)
    }

    @LayoutRes
    abstract fun getLayoutResId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stored before onInflated runs so findViewById already works inside it.
        contentView = view
        onInflated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        LogManager.instance.log("Lifecycle", "${this.javaClass.name}:${this.hashCode()}: onStart")
    }

    override fun onResume() {
        super.onResume()
        LogManager.instance.log("Lifecycle", "${this.javaClass.name}:${this.hashCode()}: onResume")
    }

    override fun onPause() {
        super.onPause()
        LogManager.instance.log("Lifecycle", "${this.javaClass.name}:${this.hashCode()}: onPause")
    }

    override fun onStop() {
        LogManager.instance.log("Lifecycle", "${this.javaClass.name}:${this.hashCode()}: onStop")
        super.onStop()
    }

    override fun onDestroy() {
        LogManager.instance.log("Lifecycle", "${this.javaClass.name}:${this.hashCode()}: onDestroy")
        super.onDestroy()
        // Pairs with the push made by the onCreate collector, so a destroyed fragment leaves the
        // page stack.
        PageStackManager.remove(this)
    }

    abstract fun onInflated(contentView: View, savedInstanceState: Bundle?)

    open fun onNewIntent(intent: Intent?) {
        LogManager.instance.log("Lifecycle", "${this.javaClass.name}:${this.hashCode()}: onNewIntent")
    }

    fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    fun handleBackPressed(): Boolean {
        return false
    }

    /**
     * Throws NullPointerException when called before onViewCreated has stored contentView.
     */
    fun <T : View> findViewById(resId: Int): T {
        return contentView!!.findViewById(resId)
    }

    private var contentView: View? = null

    /**
     * Saved against this fragment, so getAndClearOriginName can hand it to the next exposure
     * event.
     */
    fun saveOriginNameOnce(originSource: LogParams) {
        OriginNameManager.instance.save(this, originSource)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Forwards the hint so visibleFlow and isRealVisible reflect it.
        fragmentVisibility.onVisibleChanged(isVisibleToUser)
    }
}
