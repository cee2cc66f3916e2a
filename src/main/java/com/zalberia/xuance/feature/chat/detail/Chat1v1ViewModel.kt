/*
 * Drives a one-to-one chat screen: it reads start parameters saved under a prefixed key, builds a
 * page loader for the conversation between the current user and the target user, and turns its
 * page events into display items plus a lookup map by item id. Two state flows carry screen state:
 * _userState holds relation, counters, refresh flags and fetched lists, while _topicState carries
 * scroll requests. Construction subscribes to the incoming-message stream, registers a listener
 * for the peer once its profile arrives, and starts the older-page, truth and topic loads plus the
 * follow and block checks. Outgoing messages go first through chatRepository and, only on success,
 * are forwarded to the loader with the returned insert and group ids.
 */
package com.zalberia.xuance.feature.chat.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chatpage.ChatLoadSource
import app.chatpage.ChatListLoader
import app.chatpage.ChatPageRepository
import chat.detail.ChatListUiState
import chat.detail.ChatPageState
import chat.detail.ScrollEvent
import chat.detail.buildChatItems
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.services.chat.Chat1V1StartParam
import app.chat2.ChatFeatureConfig
import app.core.AppConfig
import app.monitor.getKeyWithPrefix
import app.monitor.ifEmptyOr
import app.monitor.orZeroInt
import im.biz.IMBizMessage
import im.biz.MessageBody2
import im.biz.UserInfo2
import app.chat3.ChatMessageRepository as ImChatMessageRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.network.ErrorLogger
import app.model.FriendType
import app.model.Question
import app.repository.AccountRepository
import app.repository.ChatMessageRepository
import app.repository.FollowRepository
import app.repository.FriendRepository
import app.repository.UserProfileRepository
import app.toast.showToast
import kotlin.math.max

/**
 * The account repository and imClient are used only while fields initialize; the repositories kept
 * as private vals are the ones the methods call later.
 */
class Chat1v1ViewModel(
    savedStateHandle: SavedStateHandle,
    userAccountRepository: AccountRepository,
    imClient: ImChatMessageRepository,
    private val chatRepository: ChatMessageRepository,
    private val relationShipRepository: UserProfileRepository,
    private val summaryCardRepository: FollowRepository,
    private val constellationRepository: FriendRepository,
) : ViewModel() {


    /**
     * Null when the saved state has no entry under the prefixed class key; every later use of the
     * target id then falls back to an empty string.
     */
    val navParams: Chat1V1StartParam? =
        savedStateHandle.get<Chat1V1StartParam>(Chat1V1StartParam::class.java.getKeyWithPrefix())
    /**
     * Seeded with the match info from the start parameters so it is available before any message
     * arrives; other fields start at ChatPageState defaults.
     */
    private val _userState:MutableStateFlow<ChatPageState> =
        MutableStateFlow(ChatPageState(
            userMatchInfo = navParams?.matchInfo
        ))
    val userState: Flow<ChatPageState> get() = _userState

    // Id of the newest message at the moment the mutual chat was reported
    private var mutualReportMsgId: String = ""
    /**
     * Only the send and receive branches of the list pipeline write here.
     */
    private val _topicState = MutableStateFlow(
        ChatListUiState(
            ScrollEvent()
        )
    )
    val topicState: Flow<ChatListUiState> get() = _topicState

    /**
     * Read once at construction; a null user leaves uid, nickname and avatar empty in the loader's
     * current-user info.
     */
    private val myUser = userAccountRepository.getCurrentUser()

    fun getCurrentUser():AppUser? = myUser

    /**
     * Created with reverse = true. When isUseLocalDbMessage is set the last argument is null;
     * otherwise an anonymous ChatListLoader supplies pages from fetchRecentMessages.
     */
    val imChatRepository: ChatPageRepository =
        imClient.createLoader(
            currentUser = UserInfo2(
                uid = myUser?.uid.orEmpty(),
                nickname = myUser?.nickname.orEmpty(),
                avatar = myUser?.avatar.orEmpty(),
                sex = myUser?.sex,
                star = myUser?.star?.toString(),
                mbti = myUser?.mbti
            ), targetUser = UserInfo2(
                uid = navParams?.user?.userId.orEmpty(),
                nickname = navParams?.user?.nickName.orEmpty(),
                avatar = navParams?.user?.avatarUrl.orEmpty(),
                sex = navParams?.user?.gender,
                star = navParams?.user?.zodiacSign,
                mbti = navParams?.user?.mbti
            ), reverse = true,
            if (ChatFeatureConfig.isUseLocalDbMessage) {
                null
            } else {
                object : ChatListLoader {
                    /**
                     * The pair holds a message page and a Boolean, passed through from the
                     * repository unchanged.
                     */
                    override suspend fun loadPage(): Result<Pair<List<IMBizMessage>, Boolean>> =
                        chatRepository.fetchRecentMessages()
                }
            }
        )

    /**
     * Cold flow: the side effects and mapping run only while collected, once per collector. Each
     * event first handles scrolling and the mutual-chat report, then emits the built item list
     * together with a map keyed by item id.
     */
    val list = imChatRepository.observeChatPages()
        .onEach { event ->
            when (event.source) {
                ChatLoadSource.Receive, ChatLoadSource.Send -> {
                    _topicState.update {
                        // Targets the last index of the full list, clamped at 0: with 5 messages
                        // the position is 4, with none it is 0.
                        it.copy(scrollToPosition = ScrollEvent(max(0, event.totalList.size - 1)))
                    }
                    val state = _userState.value
                    // Both counters must be positive (they hold -1 when the server omits them),
                    // the server must ask for the report, and showNewChatEffect must still be 0;
                    // setting the timestamp below stops any later trigger.
                    if (state.sendCount > 0 && state.receiveCount > 0 && state.needMutualReport &&
                        state.showNewChatEffect == 0L
                    ) {
                        // Set before the map step of the same event runs, so buildChatItems
                        // already sees this id; an empty newList leaves it empty.
                        mutualReportMsgId = event.newList.lastOrNull()?.msgId.orEmpty()
                        _userState.update {
                            it.copy(showNewChatEffect = System.currentTimeMillis())
                        }
                        // An absent target id is sent as an empty string.
                        chatRepository.reportMutualChat(navParams?.user?.userId ?: "")
                    }
                }
                else -> {}
            }
        }
        .map { event ->
            val hasIncoming =
                event.totalList.any { it.senderInfo.uid == navParams?.user?.userId.orEmpty() }
            // This pipeline only clears the send limit; setting it to a number happens only in the
            // incoming-message handler in init.
            if (hasIncoming) {
                _userState.update {
                    it.copy(remainSendCount = null)
                }
            }
            // Reads the display name at this moment, so a nickname that arrives later shows only
            // from the next page event on.
            val newList = buildChatItems(mutualReportMsgId, getDisplayName(), event.totalList)
            // associateBy keeps the last item when two items share an id.
            Pair(newList, newList.associateBy { it.id })
        }

    /**
     * Runs after the property initializers above, so navParams, myUser and imChatRepository are
     * ready; setActiveUser is called before the incoming stream is subscribed.
     */
    init {
        chatRepository.setActiveUser(navParams?.user?.userId ?: "")
        chatRepository.observeIncomingMessages()
            .onEach { message ->
                _userState.update {
                    // Missing counts become -1, which fails the positive checks of the mutual-chat
                    // report.
                    it.copy(
                        relationShip = message.friendShip,
                        chatUser = message.user,
                        sendCount = message.sendCount ?: -1,
                        receiveCount = message.receiveMsgCount ?: -1,
                        needMutualReport = message.isShowChatAnimation
                    )
                }
                // The limit is null when the peer is a friend with received messages, or when any
                // message in the batch comes from the peer; otherwise it is notFriendMsgCount, 0
                // when absent. Example: a non-friend batch with only my messages and
                // notFriendMsgCount 3 sets the limit to 3.
                if (message.friendShip == FriendType.Friend && message.receiveMsgCount
                        .orZeroInt() > 0
                ) {
                    _userState.update {
                        it.copy(remainSendCount = null)
                    }
                } else {
                    val hasIncoming =
                        message.data.orEmpty().any { it.fromUid == navParams?.user?.userId.orEmpty() }
                    if (hasIncoming) {
                        _userState.update {
                            it.copy(remainSendCount = null)
                        }
                    }else{
                        _userState.update {
                            it.copy(remainSendCount = message.notFriendMsgCount.orZeroInt())
                        }
                    }
                }
            }
            .launchIn(viewModelScope)

        viewModelScope.launch {
            // A second subscription to the incoming stream; first() takes the first message with a
            // non-null user and then stops, so the listener is added at most once. If none
            // arrives, the coroutine waits until viewModelScope is cancelled.
            val user = chatRepository.observeIncomingMessages().mapNotNull { it.user }.first()
            imChatRepository.addListener(
                UserInfo2(
                    uid = user.uid.orEmpty(),
                    nickname = user.nickName.orEmpty(),
                    avatar = user.avatarUrl.orEmpty(),
                    sex = user.sex,
                    star = user.zodiacSign,
                    mbti = user.mbti
                )
            )
        }
        // These three loads run in separate coroutines with no fixed completion order, each
        // clearing only its own refresh flag.
        loadPre()
        refreshTruthList()
        refreshInspirationTopicList()
        viewModelScope.launch {
            // The config flag shows the card outright only outside debug builds; debug builds
            // always go through the isFollowing check.
            if (ChatFeatureConfig.isShowUserSummaryCardAlways && !AppConfig.debug) {
                _userState.update {
                    it.copy(showUserSummaryCard = true)
                }
            } else {
                val isFollowing = summaryCardRepository.isFollowing(
                    myUser?.uid.orEmpty(),
                    navParams?.user?.userId.orEmpty()
                )
                if (isFollowing) {
                    _userState.update {
                        it.copy(showUserSummaryCard = true)
                    }
                    summaryCardRepository.isFollowedBy(
                        myUser?.uid.orEmpty(),
                        navParams?.user?.userId.orEmpty()
                    )
                }
            }

        }
        viewModelScope.launch {
            // With the flag off, or in debug builds, the topic scroll is shown only when
            // isBlocking returns true for the two user ids.
            if (ChatFeatureConfig.isShowInspirationTopicAlways && !AppConfig.debug) {
                _userState.update {
                    it.copy(showInspirationTopicScroll = true)
                }
            } else {
                val isBlocking = summaryCardRepository.isBlocking(
                    myUser?.uid.orEmpty(),
                    navParams?.user?.userId.orEmpty()
                )
                if (isBlocking) {
                    _userState.update {
                        it.copy(showInspirationTopicScroll = true)
                    }
                    summaryCardRepository.isBlockedBy(
                        myUser?.uid.orEmpty(),
                        navParams?.user?.userId.orEmpty()
                    )
                }
            }

        }

    }

    fun getDisplayName(): String {
        // Takes the chat user's nickname, with ifEmptyOr supplying the start parameter's nickname,
        // or an empty string, as the fallback.
        return _userState.value.chatUser?.nickName.ifEmptyOr {
            navParams?.user?.nickName.orEmpty()
        }
    }

    /**
     * Two steps: the server request must succeed before the message reaches the loader with the
     * returned insert id and group id (empty when absent); a failure is only logged and nothing
     * reaches the loader.
     */
    fun sendSingleEmoji(emoji: String) {
        viewModelScope.launch {
            chatRepository.sendEmoji(emoji)
                .onSuccess {
                    imChatRepository.sendGroupMessage(
                        it.insertId.orEmpty(),
                        it.groupId.orEmpty(),
                        MessageBody2.EmojiBody(emoji)
                    )
                    onReady()
                }
                .onFailure {
                    ErrorLogger.log(it)
                }
        }
    }

    /**
     * Same two-step flow as sendSingleEmoji, with a text body.
     */
    fun sendTextMsg(content: String) {
        viewModelScope.launch {
            chatRepository.sendTextMessage(content)
                .onSuccess {
                    imChatRepository.sendGroupMessage(
                        it.insertId.orEmpty(),
                        it.groupId.orEmpty(),
                        MessageBody2.TextBody(content)
                    )
                    onReady()
                }
                .onFailure {
                    ErrorLogger.log(it)
                }
        }
    }

    /**
     * A null question becomes an empty string in both the request and the topic body.
     */
    fun sendTruthMsg(content: Question) {
        viewModelScope.launch {
            chatRepository.sendTruthMessage(content.question.orEmpty())
                .onSuccess {
                    imChatRepository.sendGroupMessage(
                        it.insertId.orEmpty(),
                        it.groupId.orEmpty(),
                        MessageBody2.TruthTopicBody(content.question ?: "")
                    )
                    onReady()
                }
                .onFailure {
                    ErrorLogger.log(it)
                }
        }
    }

    /**
     * Without a target id it returns before touching state. isAddingToBlacklist brackets the
     * request; isAddToBlacklist is set only on success.
     */
    fun addToBlacklist() {
        viewModelScope.launch {
            val targetId = navParams?.user?.userId.orEmpty()
            if (targetId.isEmpty()) return@launch
            _userState.update {
                it.copy(
                    isAddingToBlacklist = true
                )
            }
            relationShipRepository.blockUser(targetId)
                .onSuccess {
                    _userState.update {
                        it.copy(
                            isAddToBlacklist = true,
                            isAddingToBlacklist = false
                        )
                    }
                }
                .onFailure {
                    _userState.update {
                        it.copy(
                            isAddingToBlacklist = false
                        )
                    }
                }
        }
    }

    /**
     * On success the returned relation replaces relationShip and a toast is shown; a Friend result
     * also clears the send limit. Failure only resets isOpRelationShip.
     */
    fun follow() {
        viewModelScope.launch {
            val targetId = navParams?.user?.userId.orEmpty()
            if (targetId.isEmpty()) return@launch
            _userState.update {
                it.copy(
                    isOpRelationShip = true
                )
            }
            relationShipRepository.follow(targetId)
                .onSuccess { relation ->
                    _userState.update {
                        it.copy(
                            relationShip = relation,
                            isOpRelationShip = false
                        )
                    }
                    "关注成功！".showToast()
                    if (relation == FriendType.Friend) {
                        _userState.update {
                            it.copy(
                                remainSendCount = null
                            )
                        }
                    }
                }
                .onFailure {
                    _userState.update {
                        it.copy(
                            isOpRelationShip = false
                        )
                    }
                }
        }
    }

    /**
     * Releases the loader when the view model is destroyed; viewModelScope coroutines are
     * cancelled by the framework at this point.
     */
    override fun onCleared() {
        super.onCleared()
        imChatRepository.clear()
    }

    /**
     * Only hides the topic scroll; the rest of the state is left as it is.
     */
    fun resetState() {
        _userState.update {
            it.copy(
                showInspirationTopicScroll = false
            )
        }
    }


    /**
     * Refresh is disabled while a page loads; success re-enables it only when hasMore is true, and
     * failure always re-enables it so the user can pull again.
     */
    fun loadPre() {
        viewModelScope.launch {
            _userState.update {
                it.copy(
                    isRefresh = true,
                    enableRefresh = false
                )
            }
            imChatRepository.loadPre()
                .onSuccess { hasMore ->
                    _userState.update {
                        it.copy(
                            isRefresh = false,
                            enableRefresh = hasMore
                        )
                    }
                }
                .onFailure {
                    _userState.update {
                        it.copy(
                            isRefresh = false,
                            enableRefresh = true
                        )
                    }
                }
        }
    }

    /**
     * Only messages whose sender uid differs from the current user's uid are reported.
     */
    fun onMessageExposed(message: IMBizMessage) {
        val ownerId = message.senderInfo.uid
        val myId = myUser?.uid
        if (ownerId == myId) return
        viewModelScope.launch {
            chatRepository.reportExposure(message)
        }
    }

    /**
     * Called after each successful send; the body is empty, so nothing further happens there.
     */
    fun onReady() {

    }

    /**
     * On failure the error is logged and the earlier topic list stays; only the refresh flag
     * resets.
     */
    fun refreshInspirationTopicList() {
        viewModelScope.launch {
            _userState.update {
                it.copy(
                    isInspirationTopicRefresh = true
                )
            }
            constellationRepository.fetchInspirationTopics()
                .onSuccess { topics ->
                    _userState.update {
                        it.copy(
                            inspirationTopicList = topics,
                            isInspirationTopicRefresh = false
                        )
                    }
                }
                .onFailure { error ->
                    ErrorLogger.log(error)
                    _userState.update {
                        it.copy(
                            isInspirationTopicRefresh = false
                        )
                    }
                }

        }
    }


    /**
     * Same pattern as the topic refresh: the earlier truthList stays on failure, and the error is
     * logged after the flag resets.
     */
    fun refreshTruthList() {
        viewModelScope.launch {
            _userState.update {
                it.copy(
                    isTruthRefresh = true
                )
            }
            constellationRepository.fetchTruthList()
                .onSuccess { truths ->
                    _userState.update {
                        it.copy(
                            truthList = truths,
                            isTruthRefresh = false
                        )
                    }
                }
                .onFailure { error ->
                    _userState.update {
                        it.copy(
                            isTruthRefresh = false
                        )
                    }
                    ErrorLogger.log(error)
                }

        }
    }

    /**
     * Hands the message straight to the loader, without the chatRepository request that the send
     * methods make first.
     */
    fun retry(msg: IMBizMessage) {
        viewModelScope.launch {
            imChatRepository.sendMessage(msg)
        }

    }
}
