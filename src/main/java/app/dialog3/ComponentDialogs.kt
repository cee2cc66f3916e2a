package app.dialog3

import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.soltevel.component.dialog.slidebottom.SlideBottomComponent
import app.pagetag.DialogCallback
import com.soltevel.mvp.dialog.PresenterDialogFragment

/** A component dialog shown at once, centred (NormalDialogComponent unless the config names another fragment). */
fun FragmentActivity.showNormalDialogComponent(
    fragmentManager: FragmentManager = supportFragmentManager,
    tag: String,
    @LayoutRes layoutId: Int,
    block: DialogConfig.() -> Unit
): PresenterDialogFragment = showPresenterDialog(null, fragmentManager, tag, layoutId, block)

/** The same, sliding in from the bottom (SlideBottomComponent unless the config names another fragment). */
fun FragmentActivity.showSlideBottomComponent(
    callback: DialogCallback? = null,
    fragmentManager: FragmentManager = supportFragmentManager,
    tag: String,
    @LayoutRes layoutId: Int,
    block: DialogConfig.() -> Unit
): PresenterDialogFragment = showPresenterDialog(callback, fragmentManager, tag, layoutId) {
    block()
    val config = configBlock
    configBlock = {
        fragmentFactory { SlideBottomComponent() }
        config?.invoke(this)
    }
}
