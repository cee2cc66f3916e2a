package profile

import com.zalberia.xuance.R

/** Layouts of the one-key login page's custom views and its privacy dialog. */
object ProfileLayouts {
    val otherLogin = R.layout.profile_other_login
    val dialogLogin = R.layout.profile_dialog_login
}

/** View ids in [ProfileLayouts]. */
object ProfileIds {
    val contentLayout = R.id.contentLayout
    val imgLogo = R.id.imgLogo
    val qqLogin = R.id.qqLogin
    val wxLogin = R.id.wxLogin
    val wxLabel = R.id.wxLabel
    val phoneLogin = R.id.phoneLogin
    val cancelArea = R.id.cancelArea
    val policyText = R.id.policyText
    val disagreeButton = R.id.disagreeButton
    val agreeButton = R.id.agreeButton
}

/** Colours of the one-key login page. */
object ProfileColors {
    val phoneNumber = R.color.profile_phone_number
    val textGrayTheme = R.color.profile_text_gray_theme
    val textPink = R.color.profile_text_pink
    val qqLoginBackground = R.color.profile_qq_login_background
}

/** Transition of the one-key login page. */
object ProfileAnims {
    val loadingAnimation = R.anim.profile_loading
}
