package app.chatroom.pop

import app.model.UserProfile

/**
 * 用户资料 UI 状态
 */
sealed class UserProfileState {
    /**
     * 空闲（未加载）
     */
    object Idle : UserProfileState()

    /**
     * 已加载用户资料
     */
    class Loaded(val userProfile: UserProfile) : UserProfileState()

    /**
     * 加载失败
     */
    class Failed(val e: Throwable) : UserProfileState()
}
