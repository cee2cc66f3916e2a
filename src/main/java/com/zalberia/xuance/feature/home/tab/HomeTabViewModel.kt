/*
 * Builds and holds the home tab's screen state from several repositories. The init block seeds a
 * HomeTabUiState from config flags and the current user. It then starts collectors in
 * viewModelScope that copy user fields, feed star luck and conversation banners into uiStateFlow,
 * and fold recommended-user results into a paged list in userCardLiveData. refresh() and
 * userIntent() only trigger repository fetches, and their results come back through those observed
 * flows rather than as return values. The other suspend functions hand the repository Results
 * straight to the caller.
 */
package com.zalberia.xuance.feature.home.tab

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.HomeEvents
import com.zalberia.xuance.core.model.RecoUser
import app.core.AppConfig
import app.daily.SessionGate
import app.design.XPageListState
import app.home.DrawableRes2
import app.home.HomeConfig
import app.home.tab.HomeTabState
import app.home.tab.HomeTabUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model.ChannelRoomWrapper
import app.model.LoadResult
import app.monitor.orTrue
import app.repository.AccountRepository
import app.repository.ConversationRepository
import app.repository.FeedRepository
import app.repository.FriendRepository
import app.repository.RecommendationRepository
import app.repository.RoomRepository
import app.binding.AppStatistics

class HomeTabViewModel(
    private val userListRepository: RecommendationRepository,
    private val adRepository: ConversationRepository,
    private val fortuneRepository: FeedRepository,
    private val constellationRepository: FriendRepository,
    private val chatRoomRepository: RoomRepository,
    private val appStatistics: AppStatistics,
    userAccountRepository: AccountRepository,
) : ViewModel() {
    /**
     * Assigned in init rather than here, because its first value depends on config flags that are
     * checked there.
     */
    private val uiStateFlow: MutableStateFlow<HomeTabUiState>
    /**
     * Starts non-null, and every later write is a copy of the previous value, so the page state
     * stays non-null unless something else assigns it.
     */
    private val userCardLiveData = MutableLiveData<XPageListState<RecoUser>?>(XPageListState())
    val uiState: Flow<HomeTabUiState> get() = uiStateFlow
    val userCardData: LiveData<XPageListState<RecoUser>?> get() = userCardLiveData

    suspend fun tarotId(): Result<String> {
        return constellationRepository.fetchInviteCode()
    }

    /**
     * Fires three independent fetches in child coroutines, so a slow request does not hold back
     * the others; none of them writes state directly.
     */
    fun refresh() {
        viewModelScope.launch {
            launch { userListRepository.fetchRecommendedUsers(null) }
            launch {
                // The feed refresh is skipped whenever orTrue() of userInfoIncomplete is true, so
                // it depends on the user fields gathered in init.
                if (!uiStateFlow.value.userInfoIncomplete.orTrue()) {
                    fortuneRepository.refreshFeed()
                }
            }
            launch { adRepository.fetchConversations("banner") }
        }
    }

    /**
     * Counts Loaded intents whose fetch has returned; the recommended-user collector reads it to
     * decide when to show the tab.
     */
    @Volatile
    private var intentCount: Int = 0

    fun userIntent(intent: HomeTabState) {
        when (intent) {
            HomeTabState.Loading -> {
                refresh()
            }
            HomeTabState.Loaded -> {
                viewModelScope.launch {
                    // Passes the userId of the last shown card, or null when the list is empty,
                    // which is the same as a refresh.
                    userListRepository.fetchRecommendedUsers(
                        lastId = userCardLiveData.value?.list?.lastOrNull()?.userId
                    )
                    // Increments only after the fetch call returns, so a fetch that throws leaves
                    // the count unchanged.
                    intentCount++
                }
            }
        }
    }

    /**
     * Marks the card in place, which is what isUserEligible reads later, and records a show event
     * on every call.
     */
    fun markUserCardShown(user: RecoUser) {
        user.isSelect = true
        appStatistics.onEvent("home_user_card_show")
    }

    fun isUserEligible(user: RecoUser): Boolean = user.isSelect

    suspend fun hasMbti(): Result<Boolean> = constellationRepository.hasPendingRequests()

    suspend fun isTodayEmotionBoxSet(): Result<Boolean> = constellationRepository.hasUnreadNotices()

    suspend fun getRoomInfo(channelName: String): Result<ChannelRoomWrapper> =
        chatRoomRepository.fetchChannelInfo(channelName)

    /**
     * Runs after all the property initializers above, so userCardLiveData and intentCount already
     * exist when the collectors start.
     */
    init {
        // The debug flag beats the tarot flag only outside testing. For example, with testing true
        // and both flags set, the tarot icon is chosen.
        val avatarIcon = when {
            !AppConfig.testing && HomeConfig.disableQuestionTabDebug -> DrawableRes2.defaultIcon
            HomeConfig.enableTarotEntrance -> DrawableRes2.tarotIcon
            else -> DrawableRes2.defaultIcon
        }
        uiStateFlow = MutableStateFlow(
            HomeTabUiState(
                avatarIcon = avatarIcon,
                directEmotionBoxIcon = if (SessionGate.isReady) DrawableRes2.emotionBoxIcon else null,
            )
        )
        // Seeds the user fields synchronously so the state is filled before the observed flow
        // emits; a null user leaves the defaults in place.
        val currentUser = userAccountRepository.getCurrentUser()
        if (currentUser != null) {
            uiStateFlow.update { state ->
                state.copy(
                    userInfoIncomplete = currentUser.isBirthInfoMissing,
                    avatarUrl = currentUser.avatar.orEmpty(),
                    nickname = currentUser.nickname.orEmpty(),
                    headGoodLuckDynamic = currentUser.headGoodLuckDynamic.orEmpty(),
                )
            }
        }
        userAccountRepository.observeCurrentUser()
            .onEach {
                uiStateFlow.update { state ->
                    state.copy(
                        userInfoIncomplete = it?.isBirthInfoMissing ?: false,
                        avatarUrl = it?.avatar.orEmpty(),
                        nickname = it?.nickname.orEmpty(),
                        headGoodLuckDynamic = it?.headGoodLuckDynamic.orEmpty(),
                    )
                }
            }
            .launchIn(viewModelScope)
        fortuneRepository.observeFeed()
            .map { it.starLuck }
            .distinctUntilChanged()
            .onEach { starTimes ->
                uiStateFlow.update {
                    it.copy(starLuck = starTimes)
                }
            }
            .launchIn(viewModelScope)
        adRepository.observeConversations()
            .onEach { conversations ->
                uiStateFlow.update {
                    it.copy(banners = conversations)
                }
            }
            .launchIn(viewModelScope)
        userListRepository.observeRecommendedUsers()
            .onEach { result ->
                val old = userCardLiveData.value
                // Only Success changes the list; Loading and Failure keep the current cards.
                when (result) {
                    is LoadResult.Failure -> {
                        // Failure clears both progress flags but keeps the list, so the error can
                        // be shown over the existing cards.
                        userCardLiveData.value = old?.copy(
                            error = result.throwable,
                            isRefresh = false,
                            isLoadMore = false,
                        )
                    }

                    is LoadResult.Loading -> {
                        userCardLiveData.value = old?.copy(
                            isRefresh = result.isRefresh,
                            isLoadMore = result.isLoadMore,
                            error = null,
                        )
                    }

                    is LoadResult.Success -> {
                        // A refresh replaces the list, and any other success appends to it: old
                        // [a, b] plus page [c] gives [a, b, c]. The append branch leaves isRefresh
                        // as the last Loading result set it.
                        if (result.isRefresh) {
                            userCardLiveData.value = old?.copy(
                                list = result.list,
                                error = null,
                                isRefresh = false,
                                isLoadMore = false,
                                hasMore = result.hasMore,
                            )
                        } else {
                            val oldItems = old?.list.orEmpty()
                            val newList = oldItems + result.list
                            userCardLiveData.value = old?.copy(
                                list = newList,
                                error = null,
                                isLoadMore = false,
                                hasMore = result.hasMore,
                            )
                            // Checked as each appended page arrives, so the tab is made visible
                            // for appended results seen while exactly two Loaded intents have
                            // completed.
                            if (intentCount == 2) {
                                HomeEvents.setTabVisible(true)
                            }
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
        // Runs last because refresh() reads uiStateFlow.value, which must already be assigned
        // above.
        refresh()
    }
}
