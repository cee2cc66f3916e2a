package app.profile.bindphone

import com.zalberia.xuance.component.account.model.AppUser

/**
 * 绑定手机页面状态
 */
data class BindPhoneUiState(
    // 界面模型
    val phone: String = "",
    val isSendingCode: Boolean = false,
    val countdown: Int? = null, // 倒计时
    val isBinding: Boolean = false,
    val success: Boolean = false,
    val isNeedToMerge: Boolean = false, // 是否需要进行合并账户
    val currentUser: AppUser? = null,
    val phoneUser: AppUser? = null,
    val isBindOther: Boolean = false
)
