package qqlogin

import app.core.AppContextHolder
import com.tencent.tauth.Tencent

/** Holds the QQ SDK's Tencent instance for the QQ login activities. */
class QQLoginInit private constructor() {
    val tencent: Tencent by lazy { Tencent.createInstance(QQ_APP_ID, AppContextHolder.application) }

    companion object {
        const val QQ_APP_ID = "YOUR_QQ_APP_ID"
        val instance: QQLoginInit by lazy { QQLoginInit() }
    }
}
