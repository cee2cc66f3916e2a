/*
 * Collects shared activity plumbing around five listener collections passed through the
 * constructor; results, back presses, new intents, touch enabling and touch events are each
 * forwarded to their collection. Enter and exit animations are chosen from marker annotations on
 * the concrete class, checked in a fixed order where the first match wins. Before super.onCreate,
 * a LayoutInflater factory is installed that lets the shared config see every inflated view. Each
 * lifecycle step is logged with the class name and hash code.
 */
package com.soltevel.component.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import app.annotation.ComponentMarker
import app.annotation.ConfigHolder
import app.annotation.EntryMarker
import app.annotation.ModuleMarker
import app.annotation.ServiceMarker
import app.annotation.ViewMarker
import listeners.ActivityResultListeners
import listeners.BackPressListener
import listeners.BackPressListeners
import listeners.NewIntentListeners
import listeners.TouchEnableListeners
import listeners.TouchEventListeners
import logging.LogManager
import res.AnimIds

/**
 * By default each activity gets its own empty collections; subclasses can pass in other instances.
 */
open class BaseCompatActivity(
    private val activityResultListeners: ActivityResultListeners = ActivityResultListeners(),
    private val backPressListeners: BackPressListeners = BackPressListeners(),
    private val newIntentListeners: NewIntentListeners = NewIntentListeners(),
    private val touchEnableListeners: TouchEnableListeners = TouchEnableListeners(),
    private val touchEventListeners: TouchEventListeners = TouchEventListeners()
) : AppCompatActivity() {

    open fun addBackPressListener(listener: BackPressListener) {
        backPressListeners.add(listener)
    }

    open fun removeBackPressListener(listener: BackPressListener) {
        backPressListeners.remove(listener)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the chosen exit animation replaces the default one; a class
        // carrying both ServiceMarker and EntryMarker gets only the service animation.
        when {
            javaClass.isAnnotationPresent(ServiceMarker::class.java) -> {
                overridePendingTransition(AnimIds.NONE, AnimIds.SERVICE_EXIT)
            }
            javaClass.isAnnotationPresent(EntryMarker::class.java) -> {
                overridePendingTransition(AnimIds.NONE, AnimIds.ENTRY_EXIT)
            }
            javaClass.isAnnotationPresent(ViewMarker::class.java) -> {
                // Zero resource ids turn off both animations.
                overridePendingTransition(0, 0)
            }
            javaClass.isAnnotationPresent(ComponentMarker::class.java) -> {
                overridePendingTransition(AnimIds.NONE, AnimIds.COMPONENT_EXIT)
            }
            javaClass.isAnnotationPresent(ModuleMarker::class.java) -> {
                // keep the system default transition
            }
            else -> {
                overridePendingTransition(AnimIds.NONE, AnimIds.DEFAULT_EXIT)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultListeners.dispatch(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Listeners get the first chance; a true result consumes the press and skips the default
        // back handling.
        if (backPressListeners.handleBack()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Set before super.onCreate because a LayoutInflater accepts a factory only once and
        // AppCompat would otherwise install its own; calling delegate.createView keeps AppCompat's
        // widget substitution.
        LayoutInflater.from(this).factory2 = object : LayoutInflater.Factory2 {
            override fun onCreateView(
                parent: View?,
                name: String,
                context: Context,
                attrs: AttributeSet
            ): View? {

                // The config is called before the view exists, and onInflateView then receives the
                // created view, which can be null for tags the delegate does not handle.
                ConfigHolder.config.createView(parent, name, context, attrs)
                val view = delegate.createView(parent, name, context, attrs)
                ConfigHolder.config.onInflateView(parent, name, context, attrs, view)
                return view
            }

            override fun onCreateView(
                name: String,
                context: Context,
                attrs: AttributeSet
            ): View? {
                // The overload without a parent goes to the four-argument version with a null
                // parent.
                return onCreateView(null, name, context, attrs)
            }

        }

        super.onCreate(savedInstanceState)

        // Uses the same marker order as finish, pairing each enter animation with AnimIds.NONE for
        // the outgoing side.
        when {
            javaClass.isAnnotationPresent(ServiceMarker::class.java) -> {
                overridePendingTransition(AnimIds.SERVICE_ENTER, AnimIds.NONE)
            }
            javaClass.isAnnotationPresent(EntryMarker::class.java) -> {
                overridePendingTransition(AnimIds.ENTRY_ENTER, AnimIds.NONE)
            }
            javaClass.isAnnotationPresent(ViewMarker::class.java) -> {
                overridePendingTransition(0, 0)
            }
            javaClass.isAnnotationPresent(ComponentMarker::class.java) -> {
                overridePendingTransition(AnimIds.COMPONENT_ENTER, AnimIds.NONE)
            }
            javaClass.isAnnotationPresent(ModuleMarker::class.java) -> {
                // keep the system default transition
            }
            else -> {
                overridePendingTransition(AnimIds.DEFAULT_ENTER, AnimIds.NONE)
            }
        }

        LogManager.debug("Lifecycle", "${javaClass.name}:${hashCode()}: onCreate")
    }

    override fun onDestroy() {
        LogManager.debug("Lifecycle", "${javaClass.name}:${hashCode()}: onDestroy")
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogManager.debug("Lifecycle", "${javaClass.name}:${hashCode()}: onNewIntent")
        newIntentListeners.dispatch(intent)
    }

    private var paused = false

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // While touch is disabled, the event is reported as consumed and never reaches the
        // listeners or any view.
        return if (!touchEnableListeners.isEnabled) {
            true
        } else {
            // Listeners see each event before normal view dispatch.
            touchEventListeners.dispatch(event)
            super.dispatchTouchEvent(event)
        }
    }

    override fun onPause() {
        paused = true
        super.onPause()
        LogManager.debug("Lifecycle", "${javaClass.name}:${hashCode()}: onPause")
    }

    override fun onResume() {
        super.onResume()
        paused = false
        LogManager.debug("Lifecycle", "${javaClass.name}:${hashCode()}: onResume")
    }

    override fun onStart() {
        super.onStart()
        LogManager.debug("Lifecycle", "${javaClass.name}:${hashCode()}: onStart")
    }

    override fun onStop() {
        super.onStop()
        LogManager.debug("Lifecycle", "${javaClass.name}:${hashCode()}: onStop")
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val inputMethod = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // 按下时隐藏软键盘
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Hiding needs a window token, so both the focused view and its token must exist.
            if (null != currentFocus && null != currentFocus!!.windowToken) {
                inputMethod.hideSoftInputFromWindow(
                    currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
        // Unconsumed events also go to observe, separate from the dispatch call in
        // dispatchTouchEvent.
        touchEventListeners.observe(event)

        return super.onTouchEvent(event)
    }
}
