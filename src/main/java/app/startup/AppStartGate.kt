package app.startup

import app.config2.AppPreferences
import app.config2.StartGateRes
import app.core.AppConfig
import app.core.ResourceHelper
import app.monitor.TextUtils2

object AppStartGate {
    /** The name most callers reach the gate under. */
    val instance: AppStartGate get() = this

    /** 资源中的版本号不大于已保存的版本号，且未开启强制展示（测试环境下忽略该开关）时返回 true。 */
    fun shouldShow(): Boolean {
        // The resource string is read as an integer, and 1 is the default passed for a value that
        // can't be read that way.
        val limit = TextUtils2.toIntOrDefault(ResourceHelper.getString(StartGateRes.versionLimit), 1)
        return when {
            // Limit 3 with saved version 2 gives false, and limit 2 with saved 2 falls through.
            limit > AppPreferences.privacyPolicyVersion -> false
            // The force flag only takes effect when testing is false.
            AppPreferences.showPolicyForceInDebug && !AppConfig.testing -> false
            else -> true
        }
    }

    /** 保存资源中的版本号，然后刷新各 SDK 与服务。 */
    fun refresh(force: Boolean) {
        AppPreferences.privacyPolicyVersion = TextUtils2.toIntOrDefault(
            ResourceHelper.getString(StartGateRes.versionLimit), 1
        )
        SdkInitializer.refresh(force)
    }
}
