/*
 * Hosts a web page fragment inside a dialog component and forwards the dialog's events. onAttach
 * stores its own listener in listenerRef and starts observing the dialog's lifecycle. On a resume,
 * if no "web_dialog" fragment is present, it builds one from startParams and the listener in
 * listenerRef, then commits it into the dialog container. Each lateinit field must be assigned
 * before the callback that reads it runs, or Kotlin throws UninitializedPropertyAccessException.
 * The show, back, background-click and dismiss events are relayed to extraListener when that field
 * holds a listener.
 */
package app.web.presenter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.config2.IdRes
import app.dialog4.DialogListener
import app.dialog4.DialogListenerAdapter
import com.zalberia.xuance.app.web.dialog.DialogH5Fragment
import com.soltevel.component.dialog.normal.NormalDialogComponent
import com.soltevel.component.webview.WebViewStartParams
import com.soltevel.component.webview.WebViewStartParams.Companion.toBundle
import presenter.Presenter
import presenter.ScopeBuilder

class DialogH5Presenter : Presenter() {

    lateinit var activity: FragmentActivity

    /**
     * 获取依赖的组件
     */
    lateinit var dialog: NormalDialogComponent

    lateinit var listenerRef: ScopeBuilder<DialogListener>

    lateinit var extraListener: ScopeBuilder<DialogListener>

    lateinit var startParams : WebViewStartParams

    private val dialogListener = object : DialogListenerAdapter()
    {
        override fun onShow()
        {
            extraListener.get()?.onShow()

            dialog.dismissAllowingStateLoss()
        }

        override fun onBackPress(){
            extraListener.get()?.onBackPress()
        }

        override fun onBgClick() {
            extraListener.get()?.onBgClick()

        }

        override fun onDismiss() {
            extraListener.get()?.onDismiss()
        }
    }

    private val lifecycleObserver: LifecycleEventObserver =
        LifecycleEventObserver { owner, event -> onLifecycleEvent(owner, event) }

    private fun onLifecycleEvent(owner: LifecycleOwner, event: Lifecycle.Event)
    {
        when(event)
        {
            // A resume builds the fragment only when none is present under the tag, so the page
            // keeps its state.
            Lifecycle.Event.ON_RESUME ->
            {
                if (dialog.childFragmentManager.findFragmentByTag("web_dialog") == null) {
                    val fragment = DialogH5Fragment.newInstance(startParams.toBundle(), listenerRef.get())
                    showFragment(fragment)
                }
            }

            else ->
                Unit
        }
    }

    private fun showFragment(fragment: Fragment)
    {
        // No fragment is added once the activity is finishing.
        if (activity.isFinishing)
            return

        dialog.childFragmentManager.beginTransaction().let {
            it.replace(IdRes.dialogContainer, fragment, "web_dialog")
            // Because commitNow runs synchronously, the tag lookup on the next resume already
            // finds this fragment.
            it.commitNow()
        }
    }

    override fun onAttach() {
        super.onAttach()

        listenerRef.set(dialogListener)

        dialog.lifecycle.addObserver(lifecycleObserver)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // The observer is removed here rather than in a detach callback, so once the view
        // detaches, later resumes no longer add a fragment.
        dialog.lifecycle.removeObserver(lifecycleObserver)
    }
}
