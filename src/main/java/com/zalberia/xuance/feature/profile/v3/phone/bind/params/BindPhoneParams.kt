package com.zalberia.xuance.feature.profile.v3.phone.bind.params

import android.os.Parcelable
import com.zalberia.xuance.component.account.model.AppUser
import kotlinx.parcelize.Parcelize

/**
 * @param isNewUser 如果是游客并成功绑定手机号，说明这是一个新用户
 * @param allowAccountMerge 用户持有一个老账号的情况下，选择绑定一个手机号
 * @param currentAppUser 用户当前的账户信息，用于合并
 */
@Parcelize
class BindPhoneParams(
    val isNewUser: Boolean = false,
    val allowAccountMerge: Boolean = false,
    val currentAppUser: AppUser? = null,
) : Parcelable
