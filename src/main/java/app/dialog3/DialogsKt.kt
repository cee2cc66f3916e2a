package app.dialog3

import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.dialog4.DialogBuilder
import app.dialog4.show
import app.monitor.castTo
import app.pagetag.DialogCallback
import com.soltevel.component.dialog.normal.NormalDialogComponent
import com.soltevel.component.dialog.queue.DialogPageQueueItemParams
import com.soltevel.component.dialog.queue.DialogPageQueueLevel
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.queue.DialogPage
import dialog.queue.QueueMode

fun FragmentActivity.showPresenterDialog(
    callback: DialogCallback? = null,
    fm: FragmentManager = this.supportFragmentManager,
    tag: String,
    @LayoutRes layoutRes: Int,
    block: DialogConfig.() -> Unit
): PresenterDialogFragment {
    val config = DialogConfig()
    // block must run first so configBlock, showMode and queueLevel are set before the builder
    // reads them.
    block.invoke(config)
    val builder = DialogBuilder(layoutRes)
    builder.fragmentFactory {
        //对应的Fragment 在NormalDialogComponent中
        NormalDialogComponent()
    }

    // region 设置页面数据
    //应该是用来设置对应的数据的
    config.configBlock?.invoke(builder)
    // endregion

    builder.setCustomArg(DialogPageQueueItemParams(
        tag,
        config.showMode ?: QueueMode.ShowNow,
        config.queueLevel ?: DialogPageQueueLevel.UnDefine
    ))
    //这一步之后应该创建对应的 Fragment出来了
    val ret = builder.show(fm, tag)
    //强转为这个类
    val page = ret.castTo<DialogPage>()
    // If a callback is given, it decides when the page appears. Without one, the page is shown at
    // once.
    if (callback != null) {
        callback.enqueue(page)
    } else {
        page.showImmediately()
    }
    return ret
}
