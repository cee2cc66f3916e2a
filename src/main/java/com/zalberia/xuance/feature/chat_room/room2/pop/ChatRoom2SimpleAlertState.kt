package com.zalberia.xuance.feature.chat_room.room2.pop

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

// 简单确认弹出框状态
@Parcelize
data class ChatRoom2SimpleAlertState(
    // 是否展示
    val visible: Boolean = false,

    // 文本
    val content: String = "",

    // 确认按钮文本
    val positiveText: String = "确认",

    // 取消按钮文本
    val negativeText: String = "取消",
) : Parcelable
