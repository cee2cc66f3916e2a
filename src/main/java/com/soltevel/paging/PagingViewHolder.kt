package com.soltevel.paging

import adapter.ViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import presenter.Presenter

fun <Model> ViewGroup.createViewHolder(
    @LayoutRes layoutRes: Int,
    presenter: Presenter,
    wrapper: (View) -> View = IdentityViewWrapper
): ViewHolder<Model> {
    // attachToRoot is false because RecyclerView attaches item views itself; the parent is passed
    // only for layout params.
    val view = LayoutInflater.from(context).inflate(layoutRes, this, false)
    return ViewHolder(wrapper(view), presenter)
}
