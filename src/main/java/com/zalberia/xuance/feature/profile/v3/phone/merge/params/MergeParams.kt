package com.zalberia.xuance.feature.profile.v3.phone.merge.params

import android.os.Parcelable
import com.zalberia.xuance.component.account.model.AppUser
import kotlinx.parcelize.Parcelize

/**
 * 执行账号合并操作的参数
 *
 * @param currAppUser 用户当前登录的账户, 即老账号
 * @param phoneAppUser 手机号账户, 即新账号
 */
@Parcelize
class MergeParams(
    val currAppUser: AppUser? = null,
    val phoneAppUser: AppUser? = null,
) : Parcelable
