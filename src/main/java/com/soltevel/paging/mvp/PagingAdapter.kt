/*
 * Backs a RecyclerView with a PagingStore. Mutating methods only edit the store, and the store's
 * change reports come back through a ListUpdateCallback that turns them into RecyclerView notify
 * calls, so the adapter never notifies on its own. View types and holders come from the subclass's
 * viewHolderFactory, and each bind gets the item, this adapter and merged extras. Every holder
 * created is kept so destroy() can release them all, on the owner's ON_DESTROY or on detach from
 * the RecyclerView.
 */
package com.soltevel.paging.mvp

import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.soltevel.mvp.plusExtraData
import app.binding.core.InjectParams
import com.soltevel.paging.Paging
import com.soltevel.paging.PagingOwner
import com.soltevel.paging.PagingStore
import com.soltevel.paging.PagingViewHolder
import com.soltevel.paging.ViewHolderFactory

abstract class PagingAdapter<Model>(
    owner: PagingOwner?,
    private val itemOperation: PagingStore<Model> = PagingStore()
) : RecyclerView.Adapter<PagingViewHolder<Model>>(), Paging<Model> {
    /**
     * Every holder from onCreateViewHolder is added here and none are removed, so destroy()
     * reaches each one ever created.
     */
    private val holders: MutableList<PagingViewHolder<Model>> = mutableListOf()
    abstract val viewHolderFactory: ViewHolderFactory<Model>
    /**
     * Adapter-wide data passed to every bind; putExtras overwrites values whose keys already
     * exist.
     */
    protected val extras: MutableMap<String, Any> = mutableMapOf()
    fun putExtras(data: Map<String, Any>) {
        extras.putAll(data)
    }

    @MainThread
    open fun insertItem(index: Int, model: Model) {
        itemOperation.insert(index, model)
    }

    @MainThread
    open fun addItem(model: Model) {
        itemOperation.add(model)
    }

    @MainThread
    open fun clear() {
        itemOperation.clear()
    }

    override fun count(): Int {
        return itemOperation.count()
    }

    @MainThread
    open fun insertItems(index: Int, models: List<Model>) {
        itemOperation.insertAll(index, models)
    }

    fun destroy() {
        holders.forEach {
            it.destroy()
        }
    }

    @MainThread
    open fun setItems(models: List<Model>) {
        itemOperation.setAll(models)
    }

    /**
     * Per-item extras for a bind, combined with the shared extras through plusExtraData; empty
     * unless a subclass overrides it.
     */
    open fun getItemExtras(position: Int): Map<String, Any> {
        return emptyMap()
    }

    open fun getItem(index: Int): Model? {
        return itemOperation.get(index)
    }

    init {
        // The observer removes itself after destroying the holders, so the owner's lifecycle stops
        // referring to this adapter; with a null owner, holders are released only on detach.
        owner?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    destroy()
                    owner.lifecycle.removeObserver(this)
                }
            }
        })
        // Each range the store reports is forwarded unchanged, e.g. an insert reported as
        // onInserted(2, 3) becomes notifyItemRangeInserted(2, 3).
        itemOperation.registerCallback(object : ListUpdateCallback {
            override fun onChanged(position: Int, count: Int, payload: Any?) {
                notifyItemRangeChanged(position, count, payload)
            }

            override fun onInserted(position: Int, count: Int) {
                notifyItemRangeInserted(position, count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                notifyItemMoved(fromPosition, toPosition)
            }

            override fun onRemoved(position: Int, count: Int) {
                notifyItemRangeRemoved(position, count)
            }
        })
    }

    override fun getItemCount(): Int {
        return itemOperation.count()
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A position with no item throws IllegalArgumentException naming the position, instead of
        // passing null to the factory.
        requireNotNull(item) {
            "item is null, pos $position"
        }
        return viewHolderFactory.viewTypeOf(item, position)
    }

    override fun onBindViewHolder(holder: PagingViewHolder<Model>, position: Int) {
        // If the store has no item at this position, nothing is bound.
        getItem(position)?.let {
            holder.bind(
                it,
                this,
                InjectParams(getItemExtras(position)).plusExtraData(extras)
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PagingViewHolder<Model> {
        val holder = viewHolderFactory.create(parent, viewType)
        holders.add(holder)
        return holder
    }

    @MainThread
    open fun removeItem(index: Int) {
        itemOperation.removeAt(index)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        destroy()
    }
}
