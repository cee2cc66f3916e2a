/*
 * Gathers the drawable ids of the login, phone-binding, phone-auth and welcome screens under one
 * object. Each value is read from R when the object is first initialized. They are plain vals, not
 * const, so none of them can serve where Kotlin requires a compile-time constant, such as an
 * annotation argument.
 */
package profile

import com.zalberia.xuance.R

/** Drawables of the login and profile screens. */
object AppImages {
    val wechatIcon = R.drawable.profile_icon_wechat
    val qqIcon = R.drawable.profile_icon_qq
    val lockIcon = R.drawable.profile_icon_lock
    val separatorIcon = R.drawable.profile_icon_separator
    val back = R.drawable.profile_icon_back
    val checked = R.drawable.profile_icon_checked
    val unchecked = R.drawable.profile_icon_unchecked
    val phoneLoginBackground = R.drawable.profile_bg_phone_login
    val bindPhoneBackground = R.drawable.profile_bg_bind_phone
    val bg_phone_auth = R.drawable.profile_bg_phone_auth
    val placeholder = R.drawable.profile_image_placeholder
    val planetBottom = R.drawable.profile_welcome_planet_bottom
    val planetLarge = R.drawable.profile_welcome_planet_large
    val planetSmall = R.drawable.profile_welcome_planet_small
    val star = R.drawable.profile_welcome_star
    val welcomeBackground = R.drawable.profile_bg_welcome
    val loginBackground = R.drawable.profile_bg_login
}
