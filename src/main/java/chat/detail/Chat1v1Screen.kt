/*
 * Draws a one-to-one chat screen and sends the user's actions to Chat1v1ViewModel and to the
 * statistics events. If the navigation parameters or the current user are missing, the screen
 * finishes the activity. Otherwise it turns three view-model flows into Compose state: the message
 * items paired with a keyed map, the page state, and the scroll/topic state. It also remembers
 * local state for the input text, three timestamps and several visibility flags. The one-line
 * helpers at the top are the only way the composable reads or writes that local state. The main
 * column is drawn first, and the dialogs are layered over it in the outer Box in the order they
 * appear.
 */
package chat.detail

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.binding.LocalAppStatistics
import app.chat2.ChatDrawables
import app.design.AppColors
import app.home.tabs2.HomeNavigator
import app.home.tabs2.HomeTab
import app.monitor.TextUtils2
import app.router.Route
import app.ui.component.PageTopBackground
import callbacks.ServiceLocator
import chat.widget.ChatInputWidget
import chat.widget.ChatMessageList
import chat.widget.inspirationTopicEntrance
import chat.widget.quickOpDialog
import chat.widget.quickOpWidget
import chat.widget.ChatUserSummaryCard
import chat.widget.ChatMoreOpDialog
import chat.widget.NewChatEffectDialog
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.feature.chat.detail.Chat1v1ViewModel
import com.zalberia.xuance.services.chat.Chat1V1StartParam
import com.zalberia.xuance.services.home.HomeStartParams
import design.widget.CenterWidget
import design.widget.StatusBar
import design.widget.clickNoEffect

/**
 * Each helper here reads or writes `value` on the state it is given, and several pass the call on
 * to another helper. The state argument decides what changes, not the helper's name:
 * setMenuVisible ends in setBlockDialogVisible, and setKeyboardVisible ends in setReportVisible.
 */
fun setLastTapTime(state: MutableState<Long>, time:Long){ setLastTapValue(state,time) }
fun setInputText(state: MutableState<String>,text:String){ setInputValue(state,text) }
fun setLastSendTime(state: MutableState<Long>, time:Long){ setSendTimeValue(state,time) }
fun setSheetVisible(state: MutableState<Boolean>,v:Boolean){ setPanelValue(state,v) }
fun setPanelVisible(state: MutableState<Boolean>,v:Boolean){ setPanelFlag(state,v) }
fun setMenuVisible(state: MutableState<Boolean>,v:Boolean){ setBlockDialogVisible(state,v) }
/**
 * Returns the current Pair as it stands; reading `value` during composition makes the caller
 * recompose when the collected flow emits.
 */
fun getUserListPair(state: State<Pair<List<ChatListItem>,Map<String,ChatListItem>>>):Pair<List<ChatListItem>,Map<String,ChatListItem>>{ return getUserListState(state) }
fun getChatState(state: State<ChatPageState>): ChatPageState{ return getChatStateValue(state) }
fun setPending(state: MutableState<Boolean>,v:Boolean){ setLoading(state,v) }
fun setKeyboardVisible(state: MutableState<Boolean>, v:Boolean){ setReportVisible(state,v) }
/**
 * These plain accessors touch `value` directly, so each read inside Chat1v1Screen registers a
 * recomposition dependency on that state.
 */
fun getInputText(state: MutableState<String>): String{ return state.value}
fun isOverlayVisible(state: MutableState<Boolean>): Boolean{ return state.value}
fun setOverlayVisible(state: MutableState<Boolean>, value: Boolean){ state.value = value}
fun getLastTapTime(state: MutableState<Long>): Long{ return state.value}
fun setLastRefreshTime(state: MutableState<Long>, value: Long){ state.value = value}
fun getLastSendTime(state: MutableState<Long>): Long{ return state.value}
fun setLastTapValue(state: MutableState<Long>,v:Long){ state.value = v}
fun getLastRefreshTime(state: MutableState<Long>): Long{ return state.value}
fun setInputValue(state: MutableState<String>,v:String){ state.value = v}
fun setSendTimeValue(state: MutableState<Long>,v:Long){ state.value = v}
fun isMenuVisible(state: MutableState<Boolean>): Boolean{ return state.value}
fun setPanelValue(state: MutableState<Boolean>,v:Boolean){ state.value = v}
fun isPanelVisible(state: MutableState<Boolean>): Boolean{ return state.value}
fun setPanelFlag(state: MutableState<Boolean>,v:Boolean){ state.value = v}
fun isBlockDialogVisible(state: MutableState<Boolean>): Boolean{ return state.value}
fun setBlockDialogVisible(state: MutableState<Boolean>, value: Boolean){ state.value = value}
fun getUserListState(state: State<Pair<List<ChatListItem>,Map<String,ChatListItem>>>): Pair<List<ChatListItem>,Map<String,ChatListItem>>{ return state.value}
fun getChatStateValue(state: State<ChatPageState>): ChatPageState{ return state.value}
fun isLoading(state: MutableState<Boolean>): Boolean{ return state.value}
fun setLoading(state: MutableState<Boolean>, value: Boolean){ state.value = value}
fun getEmojiState(state: State<ChatListUiState>): ChatListUiState{ return state.value}
fun isReportVisible(state: MutableState<Boolean>): Boolean{ return state.value}
fun setReportVisible(state: MutableState<Boolean>,v:Boolean){ state.value = v}
fun setEmojiVisible(state: MutableState<Boolean>, value: Boolean){ setOverlayVisible(state,value)}
fun setLastTapTime2(state: MutableState<Long>, value: Long){ setLastRefreshTime(state,value)}

/**
 * Composable entry point for the screen; when no model is passed, it gets one from Hilt through
 * hiltViewModel.
 */
@Composable
fun Chat1v1Screen(
    model: Chat1v1ViewModel = hiltViewModel()
) {
    // The Activity is used to finish the screen, start Home and open routes; the `as` cast throws
    // if the context is not an Activity.
    val activity = LocalContext.current as Activity
    val statistics = LocalAppStatistics.current
    val chat1v1StartParams : Chat1V1StartParam? = model.navParams
    val appUser : AppUser? = model.getCurrentUser()
    // Everything below needs both values, so when either is null the activity finishes and the
    // composable returns before any state is remembered or UI is emitted.
    if (chat1v1StartParams == null || appUser == null){
        activity.finish()
        return
    }
    // Holds the input box text: typing replaces it, a chosen inspiration topic fills it, and
    // sending text clears it.
    val inputText = remember { mutableStateOf("") }
    // Starts as an empty list and empty map. `first` is the ordered items the message list draws;
    // `second` is the keyed lookup used by the message-by-key callback. Unlike the next two flows,
    // this one is collected without lifecycle awareness.
    val actionbarStatePair = model.list.collectAsState(emptyList<ChatListItem>() to emptyMap<String, ChatListItem>())
    // Until the first emission, a default ChatPageState and a ChatListUiState with a fresh
    // ScrollEvent are shown; collection pauses while the lifecycle is below STARTED.
    val chatState = model.userState.collectAsStateWithLifecycle(initialValue = ChatPageState())
    val emojiState = model.topicState.collectAsStateWithLifecycle(initialValue = ChatListUiState(ScrollEvent()))
    val showReportPage = remember { mutableStateOf(false) }
    val showEmojiPage = remember { mutableStateOf(false) }
    // All three start at 0 and are only written with System.currentTimeMillis(); the input widget
    // gets their current values on each recomposition.
    val lastTapTime = remember { mutableStateOf(0L) }
    val lastSendTime = remember { mutableStateOf(0L) }
    val lastRefreshTime = remember { mutableStateOf(0L) }
    // ads controls the truth-question dialog: the first quick-op callback sets it and that
    // dialog's dismiss clears it; showPanel does the same for the inspiration dialog, and
    // showMoreOp for the more-actions menu.
    val ads = remember { mutableStateOf(false) }
    val showPanel = remember { mutableStateOf(false) }
    val showMoreOp = remember { mutableStateOf(false) }

    // Children stack in order: plain background, top background, main column, then the dialogs, so
    // later dialogs draw above earlier ones.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Box(Modifier.fillMaxSize().background(color = AppColors.pageBackground()))
        PageTopBackground()
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            StatusBar()
            // Positional arguments are the title, relationship, relationship-op flag, then
            // callbacks for follow, back, menu and profile. The title is the loaded user's
            // nickname, with the start parameter's nickname or "" passed as the fallback.
            Chat1V1Actionbar(
                (TextUtils2.orDefault(getChatStateValue(chatState).chatUser?.nickName) { chat1v1StartParams.user.nickName ?: "" }),
                (getChatStateValue(chatState).relationShip),
                (getChatStateValue(chatState).isOpRelationShip),
                {
                    statistics.onEvent("chatpage_follow")
                    model.follow()
                },
                {
                    // When opened from "communityInfo", back starts Home on the Main tab and does
                    // not finish this activity; from anywhere else it just finishes.
                    if (chat1v1StartParams.fromPage == "communityInfo") {
                        ServiceLocator.get(HomeNavigator::class.java).startHome(
                            activity, HomeStartParams(HomeTab.Main)
                        )
                    } else {
                        activity.finish()
                    }
                },
                {
                    statistics.onEvent("chatpage_function_menu")
                    setMenuVisible(showMoreOp,true)
                },
                {
                    // A null userId opens the route with an empty string.
                    Route.UserHome(chat1v1StartParams.user.userId ?: "").open(activity)
                })

            // The card needs the state's flag set, the report flag false and a non-null chatUser.
            // showReportPage follows the input widget's toggle callback, so that toggle hides the
            // card while it is true.
            if (getChatStateValue(chatState).showUserSummaryCard && !isReportVisible(showReportPage)) {
                getChatStateValue(chatState).chatUser?.let {
                    ChatUserSummaryCard(it, getChatStateValue(chatState).userMatchInfo)
                }
            }
            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // weight(1f) gives the message area all the height left after the inspiration
                // strip, quick-op row and input widget, which keeps those at the bottom.
                Box(
                    Modifier.fillMaxWidth().weight(1f)
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Callbacks in order: load earlier messages, item key (the item id),
                        // message by key, retry a message, and exposure. The lookup returns null
                        // when the key is missing or the item is not a MessageItem.
                        ChatMessageList(
                            getChatStateValue(chatState).remainSendCount,
                            getUserListState(actionbarStatePair).first,
                            getEmojiState(emojiState),
                            getChatStateValue(chatState),
                            (TextUtils2.orDefault(getChatStateValue(chatState).chatUser?.avatarUrl) { chat1v1StartParams.user.avatarUrl ?: "" }),
                            appUser,
                            (getChatStateValue(chatState).chatUser),
                            {
                                model.loadPre()
                            },
                            {
                                it.id
                            },
                            { key ->
                                (getUserListPair(actionbarStatePair).second[key] as? ChatListItem.MessageItem)?.message
                            },
                            {
                                model.retry(it)
                            },
                            {
                                // The read flag is set on the message object itself before the
                                // model is told it was exposed.
                                it.isRead = true
                                model.onMessageExposed(it)
                            },
                        )
                    }
                    // While showEmojiPage is true, a box sized to the list by matchParentSize
                    // covers it, so taps stamp lastRefreshTime and lastSendTime instead of
                    // reaching the list.
                    if (isOverlayVisible(showEmojiPage)) {
                        Box(
                            Modifier.matchParentSize()
                                .clickNoEffect(
                                    onClick = {
                                        setLastSendTime(lastRefreshTime,System.currentTimeMillis())
                                        setLastTapTime(lastSendTime, System.currentTimeMillis())
                                    })
                        )
                    }
                }
                // The strip appears only when the state asks for it. Picking a topic logs it, puts
                // its question (or "") in the input, stamps lastTapTime and also refreshes the
                // truth list.
                if (getChatStateValue(chatState).showInspirationTopicScroll) {
                    val ipsList = getChatStateValue(chatState).inspirationTopicList

                    val ipsAd = getChatStateValue(chatState).isRefresh
                    inspirationTopicEntrance(
                        ipsList,
                        ipsAd,
                        {
                            model.refreshInspirationTopicList()
                        },
                        {
                            statistics.onEvent(
                                "chatpage_inspiration",
                                mapOf("content" to (it.question ?: ""))
                            )
                            setInputText(inputText, it.question ?: "")
                            setLastTapTime2(lastTapTime, System.currentTimeMillis())
                            model.refreshTruthList()
                        })
                }
                // Fixed 42dp row with 14dp side and 6dp bottom padding. Both callbacks stamp
                // lastRefreshTime, then the first opens the truth dialog through ads and the
                // second opens the inspiration dialog through showPanel.
                quickOpWidget(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 14.dp, end = 14.dp, bottom = 6.dp)
                        .height(42.dp),
                    {
                        setLastSendTime(lastRefreshTime,System.currentTimeMillis())
                        setSheetVisible(ads,true)
                    },
                    {
                        setLastSendTime(lastRefreshTime,System.currentTimeMillis())
                        setPanelVisible(showPanel,true)
                    })
                // Gets the text and three timestamps. Callbacks in order: text change, one boolean
                // written to both showReportPage and showEmojiPage, emoji send, and text send.
                ChatInputWidget(
                    getInputText(inputText),
                    getLastRefreshTime(lastRefreshTime),
                    getLastTapTime(lastTapTime),
                    getLastSendTime(lastSendTime),
                    {
                        setInputText(inputText,it)
                    },
                    {
                        setKeyboardVisible(showReportPage,it)
                        setEmojiVisible(showEmojiPage,it)
                    },
                    {
                        statistics.onEvent("chatpage_message", mapOf("type" to "emoji"))
                        model.sendSingleEmoji(it)
                    },
                    {
                        statistics.onEvent("chatpage_message", mapOf("type" to "word"))
                        model.sendTextMsg(it)
                        // The model has already received the text as `it`, so clearing the input
                        // afterwards does not change what was sent.
                        setInputText(inputText,"")
                    },
                )
            }
        }
        // The effect restarts whenever the Long showNewChatEffect in the page state changes, and
        // opens the dialog for any non-zero value. For example, 0 does nothing and a change to 5
        // opens it. A repeat of the same value does not restart the effect, so a dismissed dialog
        // stays closed.
        val showNewChatEffect = remember { mutableStateOf(false) }
        LaunchedEffect(getChatStateValue(chatState).showNewChatEffect) {
            if (getChatState(chatState).showNewChatEffect != 0L) {
                setPending(showNewChatEffect,true)
            }
        }
        // The dialog shows while the local flag is true; its dismiss callback is the only thing
        // that clears it.
        NewChatEffectDialog(isLoading(showNewChatEffect), { setPending(showNewChatEffect,false) })

        // A vertical gradient from truthGradientStart to white with 15dp rounded top corners, used
        // only as the truth dialog's background.
        val truthBrush = Brush.verticalGradient(
            colors = listOf(
                AppColors.truthGradientStart(),
                Color.White
            )
        )
        val purpleGradientModifier = Modifier
            .background(
                brush = truthBrush,
                shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
            )
        val truthList = getChatStateValue(chatState).truthList
        val truthLoading = getChatStateValue(chatState).isTruthRefresh

        // Arguments: visibility, items, background, icon, title, dismiss, loading flag, refresh
        // and pick. Picking a truth question logs two events and sends it through the model right
        // away; this callback leaves ads as it is.
        quickOpDialog(
            isMenuVisible(ads),
            truthList,
            purpleGradientModifier,
            ChatDrawables.truthTopic,
            "真心话",
            {
                setSheetVisible(ads,false)
            },
            truthLoading,
            {
                model.refreshTruthList()
            },
            {
                statistics.onEvent("chatpage_truthquestion", mapOf("content" to (it.question ?: "")))
                statistics.onEvent("chatpage_message", mapOf("type" to "truthquestion"))
                model.sendTruthMsg(it)
            })
        // Same dialog with the inspiration list and a gradient built inline. Picking fills the
        // input and stamps lastTapTime but, unlike the strip, does not refresh the truth list.
        quickOpDialog(
            isPanelVisible(showPanel),
            getChatStateValue(chatState).inspirationTopicList,
            Modifier.background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        AppColors.inspirationGradientStart(),
                        Color.White
                    )
                ),
                shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
            ),
            ChatDrawables.inspirationTopic,
            "灵感话题",
            {
                setPanelVisible(showPanel,false)
            },
            getChatStateValue(chatState).isInspirationTopicRefresh,
            {
                model.refreshInspirationTopicList()
            },
            {
                statistics.onEvent("chatpage_inspiration", mapOf("content" to (it.question ?: "")))
                setInputText(inputText, it.question ?: "")
                setLastTapTime2(lastTapTime, System.currentTimeMillis())
            })

        // Dismiss clears showMoreOp. Cancel only logs; block logs and calls addToBlacklist; report
        // logs and opens CommunityReport. None of the three action callbacks clears showMoreOp
        // itself.
        ChatMoreOpDialog(visible = isBlockDialogVisible(showMoreOp),
            {
                setMenuVisible(showMoreOp,false)
            },
            {
                statistics.onEvent("chatpage_menu_action", mapOf("type" to "cancel"))
            },
            {
                statistics.onEvent("chatpage_menu_action", mapOf("type" to "block"))
                model.addToBlacklist()
            },
            {
                statistics.onEvent("chatpage_menu_action", mapOf("type" to "report"))
                Route.CommunityReport.open(activity)
            })
        // Shown while the page state's isAddToBlacklist is true: a white card with 56dp side
        // margins and a 15dp rounded clip.
        CenterWidget(getChatStateValue(chatState).isAddToBlacklist,
            { }, false, modifier = Modifier.fillMaxWidth().padding(horizontal = 56.dp)
                .clip(RoundedCornerShape(15.dp)).background(Color.White).padding(top = 30.dp)
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("拉黑成功", fontSize = 18.sp, fontWeight = FontWeight.SemiBold, color = Color.Black)
                Text(
                    "将为你屏蔽该用户内容可在「我的-黑名单」中移除",
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 30.dp).padding(top = 8.dp),
                    fontSize = 16.sp,
                    color = AppColors.dialogTextColor(),
                    textAlign = TextAlign.Center,
                )
                // A full-width, 54dp-high tap area that finishes the activity; this is the only
                // way this code leaves the confirmation.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(54.dp)
                        .clickNoEffect(onClick = {
                            activity.finish()
                        }),
                    contentAlignment = Alignment.Center
                ) {
                    Text("知道了", fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = AppColors.buttonTextColor())
                }
            }
        }
    }
}
