/*
 * Shows or hides a back button on a web view screen and makes it close the screen. onViewAttached
 * inflates the button from a ViewStub and stores it in backView. onAttach then reads
 * startParams.showBack and either shows the button with press scaling and a click that finishes
 * the activity, or hides it. startParams and activity must be set, and onViewAttached must have
 * run, before onAttach, or the lateinit reads throw.
 */
package app.chat

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import app.config2.IdRes
import app.config2.LayoutIds
import app.monitor.hideView
import app.monitor.setDuplicateClickListener
import app.monitor.showView
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.webview.WebViewStartParams
import pressfeedback.applyPressScale
import presenter.Presenter

class BackButtonPresenter : Presenter() {
     lateinit var startParams: WebViewStartParams
    lateinit var activity: BaseActivity
    private lateinit var backView: View
    override fun onAttach() {
        super.onAttach()
        if (startParams.showBack ) {
            backView.showView()
            backView.applyPressScale()
            backView.setDuplicateClickListener {
               activity.finish()
            }
        } else {
            backView.hideView()
        }
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        // A ViewStub can be inflated only once, so running this twice on the same view would
        // throw.
        val stub = view.findViewById<ViewStub>(IdRes.backStub)
        stub.layoutResource = LayoutIds.backStub
        backView = stub.inflate().findViewById<ImageView>(IdRes.backButton)
    }
}
