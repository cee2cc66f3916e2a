package com.soltevel.paging

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.binding.core.InjectParams
import presenter.Presenter
import presenter.PresenterState
import presenter.SelfRoomRef

/**
 * A list item whose view is driven by a presenter. Each bind hands the presenter the adapter's
 * params plus the item under "framework:paging:ItemData" and its position.
 */
open class PagingViewHolder<Model>(view: View, private val presenter: Presenter) : RecyclerView.ViewHolder(view) {

    fun bind(model: Model, paging: Paging<Model>, params: InjectParams) {
        if (presenter.state == PresenterState.CreatedState) {
            presenter.attachView(itemView)
        }
        presenter.attach(
            InjectParams(
                params.getData() + mapOf(
                    "framework:paging:ItemData" to model,
                    "framework:paging:ItemLayoutPosition" to SelfRoomRef(bindingAdapterPosition),
                )
            )
        )
    }

    fun destroy() {
        // A holder never bound has no view attached, so there is nothing to detach.
        if (presenter.state != PresenterState.CreatedState) {
            presenter.detachView()
        }
    }
}

fun <Model> ViewGroup.createViewHolder(
    @LayoutRes layoutRes: Int,
    presenter: Presenter,
    wrapper: (View) -> View = IdentityViewWrapper
): PagingViewHolder<Model> {
    // attachToRoot is false because RecyclerView attaches item views itself; the parent is passed
    // only for layout params.
    val view = LayoutInflater.from(context).inflate(layoutRes, this, false)
    return PagingViewHolder(wrapper(view), presenter)
}
