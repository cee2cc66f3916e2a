/*
 * Parcelable, Gson-mapped response for a page of chat messages with one user. It also carries that
 * user's info, the friend relation, message counts and a show-animation flag. Several Kotlin names
 * differ from their JSON keys; for example, notFriendMsgCount reads "unFriendSendLimit". cursor
 * and hasMore carry the paging state.
 */
package com.zalberia.xuance.core.data.network

import android.os.Parcelable
import app.model.FriendType
import com.zalberia.xuance.core.model.ChatUser
import com.zalberia.xuance.core.model.UserMessage
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Suppress("UNCHECKED_CAST")
@Parcelize
class UserMessageRes(
    @SerializedName("unFriendSendLimit")
    val notFriendMsgCount: Int?,
    @SerializedName("receiveCount")
    val receiveMsgCount: Int?,
    @SerializedName("sendCount")
    val sendCount: Int?,
    @SerializedName("friendTag")
    val friendShip: FriendType?,
    @SerializedName("receiveUserInfo")
    val user: ChatUser?,
    @SerializedName("data")
    val data: List<UserMessage>?,
    @SerializedName("cursor")
    val cursor: String?,
    @SerializedName("hasMore")
    val hasMore: Boolean,
    @SerializedName("isShowChatAnimation")
    val isShowChatAnimation: Boolean,
): Parcelable
