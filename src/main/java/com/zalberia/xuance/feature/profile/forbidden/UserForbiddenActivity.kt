/*
 * Shows the screen for a banned user from a UserForbiddenInfo. start packs the info into the
 * launch extras with toBundleWithPrefix, and onCreate reads it back with getParcelableWithPrefix,
 * so both sides must use the same prefix helpers. parseForbiddenInfo builds that info from the API
 * error carried by a failed call's throwable.
 */
package com.zalberia.xuance.feature.profile.forbidden

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import app.account.ErrorMapper
import app.annotation.ComponentMarker
import app.core.ActivityStarter
import app.monitor.getParcelableWithPrefix
import app.monitor.orZeroInt
import app.monitor.toBundleWithPrefix
import forbidden.UserForbiddenScreen
import com.zalberia.xuance.services.profile.UserForbiddenInfo
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import java.util.concurrent.TimeUnit

/**
 * 用户被封禁页面
 */
@ComponentMarker
class UserForbiddenActivity : Hilt_UserForbiddenActivity(){

    companion object {
        fun start(activity: Activity, forbiddenInfo: UserForbiddenInfo){
            ActivityStarter.startWithBundle(
                activity,
                UserForbiddenActivity::class.java,
                forbiddenInfo.toBundleWithPrefix()
            )
        }

        /**
         * Returns null when ErrorMapper finds no API error in the throwable; otherwise any missing
         * field falls back to "" or 0.
         */
        fun parseForbiddenInfo(throwable: Throwable) : UserForbiddenInfo?{
            val error = with(ErrorMapper) { throwable.extractApiError() } ?: return null
            // remainTime is the sum of hours, minutes and seconds in milliseconds, e.g. 1 h 30 min
            // 0 s gives 3,600,000 + 1,800,000 = 5,400,000.
            return UserForbiddenInfo(
                reason = error.banReason ?: "",
                remainTime = TimeUnit.HOURS.toMillis(error.hour.orZeroInt().toLong())+
                        TimeUnit.MINUTES.toMillis(error.minute.orZeroInt().toLong())+
                        TimeUnit.SECONDS.toMillis(error.second.orZeroInt().toLong()),
                feedback =  error.wechat ?: "",
                banType = error.banType.orZeroInt()
            )
        }
    }

    /**
     * Content draws under the system bars, which are transparent and use the light style.
     */
    override val barConfig: (BarConfig.() -> Unit)
        get() = {
            fitWindow = false
            light = true
            background.transparent()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without extras, or without a readable UserForbiddenInfo under the prefix, the activity
        // finishes before any content is set.
        val info = intent.extras
        if(info == null){
            finish()
            return
        }

        val forbiddenInfo = getParcelableWithPrefix(UserForbiddenInfo::class.java, info)
        if(forbiddenInfo == null){
            finish()
            return
        }

        setContent {
            UserForbiddenScreen(forbiddenInfo)
        }
    }

}
