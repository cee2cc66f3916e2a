package com.soltevel.paging

import android.view.ViewGroup

/** Chooses each item's view type and creates the holders of a paging adapter. */
interface ViewHolderFactory<Model> {
    fun create(parent: ViewGroup, viewType: Int): PagingViewHolder<Model>

    fun viewTypeOf(item: Model, position: Int): Int
}

/**
 * Built from a mapper giving each item its view type and the creator of that type's holder. The
 * creator is remembered when the type is asked for, which RecyclerView does before creating.
 */
open class ViewTypeFactoryImpl<Model>(
    private val mapper: (Model, Int) -> Pair<Int, (ViewGroup) -> PagingViewHolder<Model>>
) : ViewHolderFactory<Model> {
    private val creators = mutableMapOf<Int, (ViewGroup) -> PagingViewHolder<Model>>()

    override fun viewTypeOf(item: Model, position: Int): Int {
        val (viewType, creator) = mapper(item, position)
        creators[viewType] = creator
        return viewType
    }

    override fun create(parent: ViewGroup, viewType: Int): PagingViewHolder<Model> {
        return creators.getValue(viewType).invoke(parent)
    }
}
