/*
 * bindPresenter attaches a presenter to its view and injection parameters, then detaches it when
 * the lifecycle reaches ON_DESTROY. plusExtraData builds new InjectParams from a copy of the
 * current data merged with extra entries.
 */
package com.soltevel.mvp

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.binding.core.InjectParams
import presenter.Presenter

fun Presenter.bindPresenter(view: View, injectProvider: InjectParams, lifecycle: Lifecycle) {
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
        // 如果已经销毁，直接退出，不要继续进行处理
        return
    }
    attachView(view)
    attach(injectProvider)
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                detachView()
                // The observer removes itself, so the detach runs only once.
                lifecycle.removeObserver(this)
            }
        }
    })
}

fun InjectParams.plusExtraData(extraData: Map<String, Any>): InjectParams {
    val data = this.getData().toMutableMap()
    // On duplicate keys, values from extraData replace the existing ones.
    data.putAll(extraData)
    return InjectParams(data)
}
