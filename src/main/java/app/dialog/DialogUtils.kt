/*
 * Extension helpers that show or dismiss a Dialog without letting failures propagate: any
 * Throwable from show or dismiss goes to ConfigHolder.config.onError, and the call returns
 * normally.
 */
package app.dialog

import android.app.Dialog
import app.config.ConfigHolder

/**
 * 对话框操作的安全扩展函数
 */
object DialogUtils {

    /**
     * 安全关闭对话框函数
     * 使用 catch 块捕获 [Throwable] 的所有子类
     */
    fun Dialog.dismissSafely() {
        try {
            dismiss()
        } catch (e: Throwable) {
            ConfigHolder.config.onError(e)
        }
    }

    /**
     * 安全显示对话框函数
     */
    fun Dialog.showSafely() {
        try {
            show()
        } catch (e: Throwable) {
            ConfigHolder.config.onError(e)
        }
    }
}
