/*
 * Queues a dialog that hosts web content, built through showPresenterDialog with
 * DialogH5Presenter. On bind, show passes the start params and the caller's listener into the
 * presenter injector. It turns off back press and closing by background click, and it forwards
 * background clicks to the caller's listener.
 */
package com.zalberia.xuance.app.web.dialog

import androidx.fragment.app.FragmentActivity
import app.config2.LayoutIds
import app.dialog3.showPresenterDialog
import app.dialog4.DialogListener
import app.dialog4.DialogListenerAdapter
import app.dialog4.DialogStyle
import app.pagetag.DialogCallback
import app.web.presenter.DialogH5Presenter
import com.soltevel.component.dialog.normal.NormalDialogComponent
import com.soltevel.component.webview.WebViewStartParams
import dialog.queue.QueueMode
import presenter.ScopeBuilder

/**
 *
 *@Desc 单一弹窗组件
 *
 */
internal class WebViewDialog : NormalDialogComponent() {

    companion object {
        /**
         * The caller's listener, wrapped in ScopeBuilder, is placed in the injector under this key
         * during onBind.
         */
        const val extraListenerId = "extraListener"

        fun show(
            activity: FragmentActivity,
            startParams: WebViewStartParams,
            listener: DialogListener?
        ) {
            activity.showPresenterDialog(
                callback = activity as? DialogCallback,
                tag = "webViewFragment",
                layoutRes = LayoutIds.webViewDialog
            ) {
                showMode = QueueMode.AppendTail
                configBlock = {
                    fragmentFactory = { WebViewDialog() }

                    style = DialogStyle(
                        enableDefaultBg = false,
                        enableBackPress = false,
                        enableClickBgClose = false
                    )
                    onBind = { _, extraInjector ->
                        extraInjector["component:webview:StartParams"] = startParams
                        extraInjector[extraListenerId] = ScopeBuilder(listener)
                    }

                    addBlock {
                        DialogH5Presenter()
                    }
                    listener(object : DialogListenerAdapter() {
                        override fun onBgClick() {
                            // Calls the caller's listener first, then the adapter's own onBgClick.
                            // A null listener is skipped.
                            listener?.onBgClick()
                            super.onBgClick()
                        }
                    })
                }
            }

        }
    }
}
