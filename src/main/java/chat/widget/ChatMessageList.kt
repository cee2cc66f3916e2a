/*
 * Shows a chat conversation as a bottom-anchored, upward-growing message list that fills the
 * remaining column height, or a centered spinner area when there are no messages. The LazyColumn
 * is drawn upside down with scaleY = -1, and each row is added through flippedItem helpers, so
 * index 0 sits at the visual bottom. Older pages load through PreloadEffect calling onLoadMore.
 * Exposure tracking turns list keys back into messages with keyToModel, which must agree with the
 * keys modelToKey produces.
 */
package chat.widget

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.core.model.ChatUser
import chat.detail.ChatListItem
import chat.detail.ChatListUiState
import chat.detail.ChatPageState
import im.biz.IMBizMessage
import app.monitor.orTrue
import app.router.Route
import design.widget.flippedItem
import design.widget.flippedItemsIndexed
import design.widget.PreloadEffect
import app.ui.component.TrackExposure
import app.design.AppColors

@Composable
fun ColumnScope.ChatMessageList(
    remainSendCount: Int?,
    msgList: List<ChatListItem>,
    listUIState: ChatListUiState,
    pageUIState: ChatPageState,
    targetUserAvatar: String,
    currentUser: AppUser,
    chatUser: ChatUser?,
    onLoadMore: () -> Unit,
    modelToKey: (ChatListItem) -> Any,
    keyToModel: (Any) -> IMBizMessage?,
    onRetryClick: (IMBizMessage) -> Unit,
    onMessageExposed: (IMBizMessage) -> Unit,
) {
    // The composition's context must be an Activity, because it is passed to Route.open when an
    // avatar is tapped.
    val activity = LocalContext.current as Activity
    if (msgList.isNotEmpty()) {
        val state = rememberLazyListState()
        // The effect restarts whenever scrollToPosition changes, and also on first composition,
        // scrolling to item 0, which is the visual bottom in the flipped list.
        LaunchedEffect(listUIState.scrollToPosition) {
            state.animateScrollToItem(0)
        }

        // The page's refresh flags drive paging: enableRefresh is passed as hasMore and isRefresh
        // as isLoading, so loading more shares the refresh state that also adds the loadMore row.
        state.PreloadEffect(
            prefetchCount = 5,
            hasMore = pageUIState.enableRefresh,
            isLoading = pageUIState.isRefresh,
            loadMore = onLoadMore,
        )
        // weight(1f) takes the column's leftover height. Arrangement.Bottom is applied before the
        // flip, so a list shorter than the viewport ends up against the visual top.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .graphicsLayer { scaleY = -1f },
            state = state,
            verticalArrangement = Arrangement.Bottom
        ) {
            // As index 0 this spacer is the padding under the newest row; it is a plain item
            // because an empty spacer looks the same when flipped.
            item(key = "bottomSpacer") {
                Spacer(modifier = Modifier.height(8.dp))
            }

            // A null count hides this row. Otherwise it sits between the bottom spacer and the
            // newest message, with remainSendCount inserted into the hint text.
            if (remainSendCount != null) {
                flippedItem("remainSendCount") {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            "对方回复之前，可发送${remainSendCount}条消息",
                            color = AppColors.hintTextColor(),
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }

            // Because the list is flipped, msgList[0] is drawn nearest the bottom, so the newest
            // item must come first. Keys from modelToKey must be unique and must differ from the
            // literal keys used for the other rows.
            flippedItemsIndexed(msgList, key = { _, item -> modelToKey(item) }) { _, item ->
                Column(
                    horizontalAlignment = Alignment.Start,
                ) {
                    Spacer(modifier = Modifier.height(8.dp))
                    when (item) {
                        is ChatListItem.MessageItem -> {
                            ChatMessageWidget(
                                targetUserAvatar = targetUserAvatar,
                                currentUser = currentUser,
                                user = chatUser,
                                message = item.message,
                                showAvatar = item.showAvatar,
                                onAvatarClick = {
                                    Route.UserHome(
                                        item.message.senderInfo.uid ?: "",
                                    ).open(activity)
                                },
                                onRetry = {
                                    onRetryClick(item.message)
                                }
                            )
                        }

                        is ChatListItem.TimelineItem -> {
                            TimeLine(item = item)
                        }

                        is ChatListItem.HintItem -> {
                            ChatHint(item = item)
                        }
                    }
                }
            }

            // While refreshing, an extra spacer is added at the last index, which is the visual
            // top where older messages appear.
            if (pageUIState.isRefresh)
                flippedItem("loadMore") {
                    Spacer(modifier = Modifier.height(8.dp))
                }
        }

        // onExpose fires only when keyToModel maps the key to a message, so spacer and hint rows
        // are ignored; isExposed passes the message's isRead, or null for unmapped keys, through
        // orTrue.
        TrackExposure(
            listState = state,
            onExpose = { key ->
                val msg = keyToModel(key)
                msg?.let(onMessageExposed)
            },
            isExposed = { key ->
                val msg = keyToModel(key)
                msg?.isRead.orTrue()
            }
        )

    } else {
        // When the list is empty the same weighted space is kept, so the layout below does not
        // move; it shows a spinner only during a refresh and is blank otherwise.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            if (pageUIState.isRefresh)
                CircularProgressIndicator()
        }
    }
}

/**
 * Centered time separator row in the timeline text color.
 */
@Composable
private fun TimeLine(item: ChatListItem.TimelineItem) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = item.display,
            color = AppColors.timeLineTextColor(),
            fontSize = 12.sp
        )
    }
}

/**
 * Centered hint row that shares the hint color with the remaining-count notice.
 */
@Composable
private fun ChatHint(item: ChatListItem.HintItem) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = item.content,
            color = AppColors.hintTextColor(),
            fontSize = 12.sp
        )
    }
}
