package chat.detail

import app.model.FriendType
import app.model.Question
import com.zalberia.xuance.core.model.ChatUser

// ── 页面状态（用于 Compose 重组）────────────────────────────────────────────
data class ChatPageState(
    // 用户摘要卡片
    val showUserSummaryCard: Boolean = false,
    val userMatchInfo: String? = null,
    // 刷新控制
    val isRefresh: Boolean = true,
    val enableRefresh: Boolean = true,
    // Truth 列表
    val truthList: List<Question> = emptyList(),
    val isTruthRefresh: Boolean = true,
    // 灵感 Topic 列表
    val inspirationTopicList: List<Question> = emptyList(),
    val isInspirationTopicRefresh: Boolean = true,
    val showInspirationTopicScroll: Boolean = false,
    // 关系状态
    val relationShip: FriendType? = null,
    val remainSendCount: Int? = null,
    val isOpRelationShip: Boolean = true,
    // 黑名单
    val isAddToBlacklist: Boolean = false,
    val isAddingToBlacklist: Boolean = false,
    // 对方用户信息
    val chatUser: ChatUser? = null,
    // 消息计数
    val sendCount: Int = 0,
    val receiveCount: Int = 0,
    val needMutualReport: Boolean = false,
    // 动效
    val showChantAnim: Boolean = false,
    val showNewChatEffect: Long = 0L,
)
