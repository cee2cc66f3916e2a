/*
 * Queue-managed dialog that wraps its alertListener, even when null, into the injector map before
 * the base class builds the presenter.
 */
package com.soltevel.component.dialog.alert

import android.view.View
import com.soltevel.component.dialog.queue.QueueDialogComponent
import dialog.alert.AlertListener
import presenter.Presenter
import presenter.ScopeBuilder

class AlertDialogComponent : QueueDialogComponent() {
    internal var alertListener: AlertListener? = null
    override fun initPresenter(contentView: View, extraInjector: MutableMap<String, Any?>): Presenter {
        // This entry is added before the super call, so the map passed on already holds it.
        extraInjector["component:dialogAlertListenerRef"] = ScopeBuilder(alertListener)
        return super.initPresenter(contentView, extraInjector)
    }
}
