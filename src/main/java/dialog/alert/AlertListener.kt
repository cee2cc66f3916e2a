package dialog.alert

import com.soltevel.mvp.dialog.PresenterDialogFragment

/**
 * 警告对话框事件监听。
 */
interface AlertListener {
    /** 对话框确定按钮被点击。 */
    fun onPositive(fragment: PresenterDialogFragment)

    /** 对话框否按钮被点击。 */
    fun onNegative(fragment: PresenterDialogFragment)
}
