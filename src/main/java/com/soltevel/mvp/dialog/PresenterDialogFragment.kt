/*
 * A base dialog fragment that inflates a subclass layout, wraps it in a common placeholder
 * container unless that is disabled, builds the dialog through an overridable factory and binds a
 * presenter to the content view. onCreateDialog does most of the work: it sets back-key and
 * background-click handling from dialogStyle, makes the window full-screen and sets its
 * background, then merges the injector's entries with framework references into InjectParams for
 * bindPresenter. The internal listener and injector fields are read during dialog creation, start
 * and dismissal. Most lifecycle callbacks also report to LifecycleLogger under logTagName.
 */
package com.soltevel.mvp.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.binding.core.InjectParams
import com.soltevel.mvp.R
import com.soltevel.mvp.bindPresenter
import app.dialog4.DialogListener
import app.dialog4.DialogStyle
import app.monitor.orFalse
import app.monitor.setDuplicateClickListener
import presenter.LifecycleLogger
import presenter.Presenter
import presenter.ScopeBuilder

abstract class PresenterDialogFragment : DialogFragment() {

    /**
     * With a null style, the back key goes to listener.onBackPress, background-click closing is
     * off, the default translucent background is used and the built-in window animation applies.
     */
    open val dialogStyle: DialogStyle? = null

    internal var listener: DialogListener? = null

    /**
     * Called on each onCreateDialog with the content view and an empty map. Entries it adds go
     * both to initPresenter and into the bind parameters, where they replace framework entries
     * that have the same key.
     */
    internal var injector: (View, MutableMap<String, Any?>) -> Unit = { _, _ -> }


    /**
     * When true, the content view goes to createDialog directly, and background-click closing is
     * skipped even if the style enables it.
     */
    open val disablePlaceholderContainer = false

    /**
     * By default this builds a plain AlertDialog showing the given view. Subclasses may override
     * it to supply another Dialog for the same content.
     */
    open fun createDialog(activity: FragmentActivity, contentView: View): Dialog {

        return AlertDialog.Builder(activity)
            .setView(contentView)
            .create()


    }


    /**
     * Dismisses only while the fragment is added; otherwise logs and returns.
     */
    override fun dismissAllowingStateLoss() {
        if (!isAdded) {
            LifecycleLogger.get().onLog("${logTagName()} dismiss failed:not added")
            return
        }
        super.dismissAllowingStateLoss()
    }


    fun isShowing() :Boolean{
        return this.dialog?.isShowing.orFalse()
    }



    @LayoutRes
    abstract fun getLayoutRes(): Int


    /**
     * Used in every log line; the hash code tells apart instances of the same class.
     */
    open fun logTagName() = "${javaClass.simpleName}:${hashCode()}"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LifecycleLogger.get().logAttach(logTagName())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LifecycleLogger.get().logCreate(logTagName())

    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        LifecycleLogger.get().logCreateDialog(logTagName())
        // Without an attached activity, no view or presenter is built and the superclass default
        // dialog is returned.
        return activity?.let { activity ->
            val placeholderView = activity.layoutInflater.inflate(
                R.layout.dialog_layout_common,
                null
            )
            val placeholderContainer = placeholderView as ViewGroup

            // The container is given as parent only to build layout params and is not attached.
            // The content joins the container only in placeholder mode below.
            val contentView =
                activity.layoutInflater.inflate(getLayoutRes(), placeholderContainer, false)

            val dialog = if (disablePlaceholderContainer) {
                createDialog(activity, contentView)
            }else{
                placeholderContainer.addView(contentView)
                createDialog(activity, placeholderContainer)
            }

            // Back on ACTION_DOWN is always consumed: it dismisses when the style allows back
            // press, otherwise it is forwarded to the listener and the dialog stays open. Other
            // keys and actions are not consumed.
            dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(
                    dialog: DialogInterface,
                    keyCode: Int,
                    event: KeyEvent
                ): Boolean {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.action == KeyEvent.ACTION_DOWN)) {
                        if (dialogStyle?.enableBackPress == true) {
                            this@PresenterDialogFragment.dismissAllowingStateLoss()
                        }else{
                            listener?.onBackPress()
                        }
                        return true
                    }
                    return false
                }
            })
            if (dialogStyle?.enableClickBgClose == true && !disablePlaceholderContainer) {
                // A clickable content view consumes taps on itself rather than passing them on, so
                // the background click handler does not fire for them.
                contentView.isClickable = true
                placeholderContainer.findViewById<View>(R.id.mvp_fragment_dialog_click).setDuplicateClickListener {

                    listener?.onBgClick()
                    dismissAllowingStateLoss()
                }
            }
            // Stretches the window to full screen and lays content out behind the system bars and,
            // from API P, the display cutout. The platform dim is replaced by a background drawn
            // on the window itself.
            dialog.window?.apply {
                decorView.setPadding(0, 0, 0, 0)
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
                attributes.horizontalMargin = 0f

                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                navigationBarColor = Color.TRANSPARENT
                setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    attributes.also { it.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES }
                }
                setDimAmount(0f)
                // The translucent background is the default unless the style turns it off
                if (dialogStyle?.enableDefaultBg != false) {
                    setBackgroundDrawable(ColorDrawable(Color.parseColor("#B2000000")))

                }else{
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
            }

            val dialogInjector = mutableMapOf<String, Any?>()
            injector.invoke(contentView,dialogInjector)

            val presenter = initPresenter(contentView, dialogInjector)
            // Listener and style are wrapped in ScopeBuilder. Entries from the injector are added
            // afterwards and win on a key clash.
            val map = mutableMapOf<String, Any?>(
                "framework:mvp:Fragment" to this,
                "framework:mvp:Activity" to activity,
                "framework:mvp:DialogListenerRef" to ScopeBuilder(listener),
                "framework:mvp:DialogStyleRef" to ScopeBuilder(dialogStyle),
            )

            map.putAll(dialogInjector)

            val params = InjectParams(map)
            // Binding is tied to the fragment's lifecycle, not to a view lifecycle.
            presenter.bindPresenter(contentView, params, lifecycle)

            dialog

        } ?: kotlin.run {
            super.onCreateDialog(savedInstanceState)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        LifecycleLogger.get().logDestroy(logTagName())
    }

    abstract fun initPresenter(contentView: View,extraInjector: MutableMap<String, Any?>): Presenter

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is told after the superclass has handled the dismissal.
        listener?.onDismiss()
    }


    override fun onPause() {
        super.onPause()
        LifecycleLogger.get().logPause(logTagName())
    }

    override fun onResume() {
        super.onResume()
        LifecycleLogger.get().logResume(logTagName())

    }

    override fun onStart() {
        // Any Throwable here, from super.onStart or onShow, is caught and logged, so onShow can be
        // skipped.
        try {

            super.onStart()
            LifecycleLogger.get().logStart(logTagName())



            // The style's animationStyleRes wins; with no style or no resource, the built-in
            // animation is used. It is set again on each start, before onShow.
            dialog?.window?.apply {
                dialogStyle?.apply {
                    animationStyleRes?.apply {
                        setWindowAnimations(this)
                    } ?: setWindowAnimations(R.style.mvp_dialog_animation)
                } ?: setWindowAnimations(R.style.mvp_dialog_animation)
            }
            listener?.onShow()

        } catch (t: Throwable) {
            LifecycleLogger.get().onLog("${logTagName()} onStart failed:${t.stackTraceToString()}")
        }

    }

    override fun onStop() {
        super.onStop()
        LifecycleLogger.get().logStop(logTagName())
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        val value = super.show(transaction, tag)
        return value

    }

    /**
     * Adds the fragment in its own transaction committed with state loss allowed, so it can run
     * after state is saved. The commit runs asynchronously, not right away.
     */
    open fun showAllowingStateLoss(fm:FragmentManager,tag:String){
        fm.beginTransaction().apply {
            add(this@PresenterDialogFragment, tag)
            commitAllowingStateLoss()
        }
    }

    /**
     * Like both show overrides, this only delegates to the superclass.
     */
    override fun showNow(manager: FragmentManager, tag: String?) {
        super.showNow(manager, tag)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

}
