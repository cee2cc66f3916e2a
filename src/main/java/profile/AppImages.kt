package profile

import com.zalberia.xuance.R

/** Drawables of the login and profile screens. */
object AppImages {
    val wechatIcon = R.drawable.profile_icon_wechat
    val qqIcon = R.drawable.profile_icon_qq
    val lockIcon = R.drawable.profile_icon_lock
    val separatorIcon = R.drawable.profile_icon_separator
}
