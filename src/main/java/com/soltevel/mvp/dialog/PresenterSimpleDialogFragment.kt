/*
 * A concrete dialog fragment configured wholly by a DialogBuilder, which supplies the layout, the
 * style, optional argument types and the blocks that make child presenters. initPresenter reads up
 * to three parcelables from the fragment arguments under the companion keys and puts each one
 * found into the extra injector map under a framework key. It then returns a new Presenter with
 * one child per block. Without a builder, it dismisses and returns an empty Presenter.
 */
package com.soltevel.mvp.dialog

import android.view.View
import com.soltevel.mvp.R
import app.dialog4.DialogBuilder
import app.dialog4.DialogStyle
import app.monitor.getParcelableCompat
import presenter.Presenter

open class PresenterSimpleDialogFragment : PresenterDialogFragment() {

    companion object{
        /**
         * Argument keys under which initPresenter looks for the parcelables.
         */
        const val keyFragmentParams = "keyFragmentParams"
        const val keyFragmentQueuePopArg = "keyFragmentQueuePopArg"
        const val keyFragmentCustomArg = "keyFragmentCustomArg"
    }
    /**
     * Must be set before the dialog is created, since both layout and style are read from it.
     */
    var builder: DialogBuilder? = null
    override val dialogStyle: DialogStyle?
        get() = builder?.style
    /**
     * Presenter from the previous creation on this instance, detached before a new one is built.
     */
    private var lastPresenter: Presenter? = null

    override fun getLayoutRes(): Int {
        return builder?.layoutRes ?: R.layout.activity_view_load
    }

    override fun initPresenter(contentView: View,extraInjector: MutableMap<String, Any?>): Presenter {
        lastPresenter?.detachView()


        // Nothing can be configured without a builder, so the dialog is dismissed and an empty
        // presenter is still returned for binding.
        if (builder == null) {
            dismissAllowingStateLoss()
            return Presenter()
        }


        val binding = builder?.fragmentParams
        if (binding != null) {
            // The pair's second value goes to getParcelableCompat with the key. If it is null or
            // nothing comes back, the map is left unchanged; the two blocks below follow the same
            // rule.
            binding.second?.let {
                arguments?.getParcelableCompat(keyFragmentParams, it)
            }?.also {
                extraInjector["framework:mvp:DialogArguments"] = it
            }
        }
        builder?.queuePopArg?.also { queuePopArg->

            val bindingDelegate = queuePopArg.second
            if (bindingDelegate != null){
                arguments?.getParcelableCompat(
                    keyFragmentQueuePopArg,
                    bindingDelegate
                )?.also {
                    extraInjector["framework:mvp:DialogQueuePopArguments"] = it
                }
            }

        }

        builder?.customArg?.also { customArg->

            val customArgDelegate = customArg.second
            if (customArgDelegate != null){
                arguments?.getParcelableCompat(
                    keyFragmentCustomArg,
                    customArgDelegate
                )?.also {
                    extraInjector["framework:mvp:DialogCustomArguments"] = it
                }
            }
        }

        val presenter = Presenter()
        val blocks = builder?.blocks

        // Each block is invoked anew, so every creation yields fresh child presenters.
        blocks?.forEach { block ->
            presenter.addChild(block.invoke())
        }
        lastPresenter  = presenter
        return presenter
    }

}
