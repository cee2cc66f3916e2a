/*
 * Holds the configuration for one dialog: a layout resource, an optional style, listener and
 * fragment factory, three optional Parcelable arguments, presenter blocks and a bind callback. The
 * show extension reads these fields to build and show the fragment. Only addBlock returns the
 * builder for chaining.
 */
package app.dialog4

import android.os.Parcelable
import android.view.View
import androidx.annotation.LayoutRes
import com.soltevel.mvp.dialog.PresenterSimpleDialogFragment
import presenter.Presenter

class DialogBuilder(@LayoutRes val layoutRes: Int) {

    var listener: DialogListener? = null
        private set
    var style: DialogStyle? = null

    /**
     * Pairs the argument with its runtime class. Show puts only the first element into the
     * fragment's arguments.
     */
    var fragmentParams: Pair<Parcelable, Class<out Parcelable>>? = null
        private set

    var customArg: Pair<Parcelable, Class<out Parcelable>>? = null

    var queuePopArg: Pair<Parcelable, Class<out Parcelable>>? = null
        private set


    internal var fragmentFactory: (() -> PresenterSimpleDialogFragment)? = null
    /**
     * Defaults to a no-op, so calling onBind is optional.
     */
    internal var onBind: (view: View, blockName2Obj: MutableMap<String, Any?>) -> Unit =
        { _, _ -> }
    /**
     * Stored as factories; nothing here invokes them.
     */
    internal val blocks = mutableListOf<() -> Presenter>()

    fun addBlock(block: () -> Presenter): DialogBuilder = apply {
        blocks.add(block)
    }

    fun setFragmentParams(arg: Parcelable) {
        // For example, an instance of a Parcelable subclass records that subclass, not Parcelable.
        this.fragmentParams = arg to arg::class.java
    }

    fun setCustomArg(arg: Parcelable) {
        this.customArg = arg to arg::class.java
    }

    fun setQueuePopArg(arg: Parcelable) {
        this.queuePopArg = arg to arg::class.java
    }

    fun onBind(block: (view: View, blockName2Obj: MutableMap<String, Any?>) -> Unit) {
        this.onBind = block
    }

    fun listener(listener: DialogListener) {
        this.listener = listener
    }

    fun fragmentFactory(func: () -> PresenterSimpleDialogFragment) {
        this.fragmentFactory = func
    }

    fun style(style: DialogStyle) {
        this.style = style
    }
}
