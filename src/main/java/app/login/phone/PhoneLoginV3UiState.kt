package app.login.phone

import com.zalberia.xuance.services.profile.UserForbiddenInfo

/**
 * By default privacy is not granted, nothing is loading and no ban dialog shows.
 */
data class PhoneLoginV3UiState(
    val isPrivacyGranted: Boolean = false,  //是否同意了隐私合同
    val isLoading: Boolean = false,         //登录button loading 状态
    val codeSendForPhone: Pair<String, Long> = "" to 0L,  //针对指定手机号获取验证码 倒计时
    val forbiddenInfo: UserForbiddenInfo? = null //封号弹窗信息
)
