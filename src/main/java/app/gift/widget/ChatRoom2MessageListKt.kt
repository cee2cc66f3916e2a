/*
 * Renders a chat room's message feed as a lazy vertical list, choosing a row layout for each
 * RoomItem by its kind and, for message items, by the concrete ChatMessageContent type. Text,
 * emoji and unrecognised messages share RoomChatMessageBase, a row of avatar, nickname and a
 * content slot, where both avatar and nickname report taps through onUserClick. Gift and join
 * messages are single styled pills with no avatar. Room-created and notice items are fixed cards,
 * and divider items draw nothing. After composing the list, an effect scrolls to the newest item
 * whenever the item count changes.
 */
package app.gift.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.content.JoinRoomContent
import app.chatroom.ChatBubbleImages
import app.chatroom.Drawables
import app.design.AppColors
import app.design.AppFonts
import app.monitor.isNotEmpty
import app.monitor.orZeroInt
import app.ui.component.EmojiRegistry
import app.user2.ChatMessageContent
import app.user2.UserProfile
import design.widget.AnnotationSpan
import design.widget.AnnotationText
import design.widget.AnimatedImage
import design.widget.NetworkImage
import design.widget.ninePatchBgLayout
import design.widget.clickWithRipple

/**
 * 消息列表
 * @param modifier 修饰符
 * @param msgList 消息列表数据
 */
@Composable
fun ChatRoom2MessageList(
    modifier: Modifier = Modifier,
    msgList: List<RoomItem>,
    onUserClick: (UserProfile) -> Unit
) {
    // The state is created here rather than inside LazyColumn so that the LaunchedEffect below can
    // scroll this same list.
    val listState = rememberLazyListState()

    LazyColumn(
        modifier = modifier.padding(top = 20.dp, start = 14.dp, bottom = 8.dp),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The index is ignored and no key is supplied, so rows are tracked by position in msgList.
        itemsIndexed(msgList) { _, roomItem ->
            when (roomItem) {
                is RoomItem.MessageItem -> when (val moment = roomItem.message) {
                    is ChatMessageContent.TextContent -> RoomChatTxtMessage(moment) { user ->
                        onUserClick(user)
                    }
                    is ChatMessageContent.EmojiContent -> RoomChatEmojiMessage(moment, onUserClick)
                    is ChatMessageContent.GiftContent -> RoomChatGiftMessage(moment)
                    is ChatMessageContent.UserEnterContent -> RoomChatUserEnterMessage(moment.content)
                    else -> RoomChatUnknownMessage(moment.user) { user ->
                        onUserClick(user)
                    }
                }
                // HostGuideItem and NoticeItem are single objects, matched by equality.
                RoomItem.HostGuideItem -> RoomCreatedItem()
                RoomItem.NoticeItem -> SysAnnouncementItem()
                // A DividerItem renders nothing here, but it still takes an index in the list and
                // so counts toward the scroll target below.
                RoomItem.DividerItem -> Unit
            }
        }
    }
    // Keyed on the list size only, so this re-runs when items are added or removed, not when an
    // item changes in place. It scrolls to the last item.
    LaunchedEffect(msgList.size) {
        // Subtracting one gives the last index, for example 5 items scroll to index 4. For an
        // empty list the result would be -1, so it is raised to 0 to keep the index valid.
        listState.animateScrollToItem((msgList.size - 1).coerceAtLeast(0))
    }

}

@Composable
private fun RoomChatTxtMessage(moment: ChatMessageContent.TextContent, onUserClick: (UserProfile) -> Unit) {
    // A sender with a non-empty headChatBubble gets the nine-patch bubble with animated corners.
    // Any other sender gets a plain box with no radius on its top-start corner, the corner next to
    // the avatar. A null content prints as empty text in both cases.
    RoomChatMessageBase(user = moment.user, onUserClick = onUserClick, content = {
        if (moment.user?.headChatBubble?.isNotEmpty() == true) {
            ChatTextContentWithBubble(Modifier.wrapContentSize()) {
                Text(text = moment.content?.content ?: "", color = Color.White, fontSize = 12.sp)
            }
        } else {
            Box(
                Modifier
                    .background(
                        color = AppColors.bubbleBackground(),
                        shape = RoundedCornerShape(
                            topEnd = 8.dp,
                            bottomStart = 8.dp,
                            bottomEnd = 8.dp
                        )
                    )
                    .padding(8.dp), contentAlignment = Alignment.TopStart
            ) {
                (moment.content?.content ?: "").let {
                    Text(
                        text = it,
                        color = Color.White,
                        fontSize = 12.sp
                    )
                }
            }
        }
    })
}

@Composable
private fun ChatTextContentWithBubble(modifier: Modifier, content: @Composable () -> Unit) {
    // Children are drawn in order, so the three 49x48dp corner images sit on top of the nine-patch
    // background. Because Box takes the size of its largest child, the bubble is never smaller
    // than 49x48dp, even for very short text.
    Box(modifier, contentAlignment = Alignment.TopStart) {
        ninePatchBgLayout(Drawables.BUBBLE_CHAT, Modifier.wrapContentWidth(), content = content)
        AnimatedImage(
            ChatBubbleImages.RIGHT_TOP,
            Modifier
                .align(Alignment.TopEnd)
                .width(49.dp)
                .height(48.dp)
                .offset(y = (-4).dp)
        )
        AnimatedImage(
            ChatBubbleImages.RIGHT_BOTTOM,
            Modifier
                .align(Alignment.BottomEnd)
                .width(49.dp)
                .height(48.dp)
        )
        AnimatedImage(
            ChatBubbleImages.LEFT_BOTTOM,
            Modifier
                .align(Alignment.BottomStart)
                .width(49.dp)
                .height(48.dp)
        )
    }
}

@Composable
private fun RoomChatEmojiMessage(emojiMsg: ChatMessageContent.EmojiContent, onUserClick: (UserProfile) -> Unit) {
    RoomChatMessageBase(user = emojiMsg.user, onUserClick = onUserClick, content = {
        Box(Modifier, contentAlignment = Alignment.TopStart) {
            // findEmoji comes from EmojiRegistry and is only reachable inside this with block. A
            // null emoji field is replaced by an empty string before the lookup.
            val emoji = with(EmojiRegistry) { (emojiMsg.content?.emoji ?: "").findEmoji() }
            // When the lookup returns an entry, its drawable is shown cropped to 40dp. When it
            // returns null, the elvis branch shows the raw emoji string as text instead.
            emoji?.let {
                Image(
                    painter = painterResource(it.iconRes),
                    contentDescription = "",
                    modifier = Modifier.size(40.dp),
                    contentScale = ContentScale.Crop
                )
            } ?: Text(emojiMsg.content?.emoji ?: "")
        }
    })

}

@Composable
private fun RoomChatGiftMessage(giftMsg: ChatMessageContent.GiftContent) {
    // The 101dp end padding matches RoomChatMessageBase and the join message, so all message pills
    // stop short of the right edge in the same way.
    Row(verticalAlignment = Alignment.Top, modifier = Modifier
        .fillMaxWidth()
        .padding(end = 101.dp), horizontalArrangement = Arrangement.Start) {
        // The fill gradient is drawn at 20% alpha. The border gradient fades to transparent at
        // both ends, so only its middle shows the accent colour.
        Row(
            Modifier
                .background(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            AppColors.accentStart(),
                            AppColors.accentEnd()
                        )
                    ),
                    shape = CircleShape,
                    alpha = 0.20f
                )
                .border(
                    1.dp,
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color.Transparent,
                            AppColors.accentEnd(),
                            Color.Transparent
                        )
                    ),
                    shape = CircleShape
                )
                .padding(horizontal = 8.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both the sender and target nicknames use the accent colour, and the linking words
            // use the white base style. A missing nickname becomes empty text, not null.
            AnnotationText(
                style = TextStyle(color = Color.White, fontSize = 12.sp), items = listOf(
                    AnnotationSpan.StyledSpan(SpanStyle(color = AppColors.accentStart())) { append(giftMsg.user?.nickname ?: "") },
                    AnnotationSpan.BuilderSpan { append(" 给 ") },
                    AnnotationSpan.StyledSpan(SpanStyle(color = AppColors.accentStart())) { append(giftMsg.content?.targetInfo?.nickname ?: "") },
                    AnnotationSpan.BuilderSpan {
                        val boxName = giftMsg.content?.giftInfo?.boxName
                        // The wording depends on whether giftInfo has a boxName. With a boxName,
                        // the line names the box and then the gift it yielded. Without one, it
                        // shows name and count, for example name Rose and count 3 append " 送出了
                        // Rose*3个". The count passes through orZeroInt before it is formatted.
                        if (boxName != null){
                            append(" 送出了$boxName，开出了${giftMsg.content?.giftInfo?.name ?: ""}")
                        }else{
                            append(" 送出了 ${giftMsg.content?.giftInfo?.name ?: ""}*${giftMsg.content?.giftInfo?.count.orZeroInt()}个")
                        }
                    }
                )
            )

        }

    }
}

@Composable
private fun RoomChatMessageBase(
    user: UserProfile?,
    onUserClick: (UserProfile) -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    Row(
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 101.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        // The click handler calls onUserClick only when user is non-null, so a message with no
        // profile ignores taps. The box is 30dp for the avatar alone and grows to 38dp when the
        // frame image below is drawn.
        Box(
            Modifier
                .clickWithRipple { user?.let { onUserClick(it) } }
        ) {
            NetworkImage(
                url = user?.avatarUrl ?: "",
                modifier = Modifier
                    .size(30.dp)
                    .align(Alignment.Center)
                    .clip(CircleShape)
            )
            // The frame is drawn over the avatar only when headGoodLuckStatic is non-empty.
            // Because it is 38dp and not aligned, it starts at the box's top-start, and the
            // centred 30dp avatar shows through inside it.
            if (user?.headGoodLuckStatic?.isNotEmpty() == true) {
                user.headGoodLuckStatic?.let {
                    NetworkImage(
                        url = it,
                        modifier = Modifier
                            .size(38.dp)
                            .clip(CircleShape)
                    )
                }
            }
        }
        Column(
            Modifier
                .fillMaxWidth()
                .padding(start = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The nickname stays on one line and is ellipsized when too long. It fires the same
            // callback as the avatar, so either one opens the user.
            Text(
                text = user?.nickname ?: "",
                color = AppColors.subtitleText(),
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.clickWithRipple { user?.let { onUserClick(it) } }
            )
            Spacer(Modifier.height(4.dp))
            // Callers' content runs in this Column's scope, placed 4dp below the nickname.
            content()
        }
    }

}

@Composable
private fun RoomChatUnknownMessage(user: UserProfile?, onUserClick: (UserProfile) -> Unit) {
    // This is the fallback for every message type not matched in the list. It keeps the avatar and
    // nickname so the sender can still be tapped, and shows fixed placeholder text in place of
    // content.
    RoomChatMessageBase(user = user, onUserClick = onUserClick, content = {
        Text(
            text = "未知消息", style = AppFonts.body.copy(
                fontSize = 12.sp, lineHeight = 15.sp
            ), color = AppColors.primaryText(), modifier = Modifier.padding(horizontal = 8.dp, vertical = 10.dp)
        )
    })

}

@Composable
private fun RoomChatUserEnterMessage(joinMsg: JoinRoomContent?) {
    // The end padding is applied before background, so the pill itself stops 101dp short of the
    // edge. The padding after background insets the text by 8dp inside the pill.
    Box(
        Modifier
            .padding(start = 0.dp, end = 101.dp)
            .background(
                color = AppColors.bubbleBackground(),
                shape = CircleShape
            )
            .padding(8.dp), contentAlignment = Alignment.TopStart
    ) {
        // The nickname uses the white base style and the join phrase uses the accent colour. A
        // null joinMsg produces only the phrase.
        AnnotationText(
            style = TextStyle(color = Color.White, fontSize = 12.sp),
            items = listOf(
                AnnotationSpan.BuilderSpan { append(joinMsg?.nickname ?: "") },
                AnnotationSpan.StyledSpan(SpanStyle(color = AppColors.accentStart())) {
                    append(" 进入了房间")
                }
            )
        )
    }

}

@Composable
private fun RoomCreatedItem() {
    // Unlike SysAnnouncementItem, this card has no fillMaxWidth, so it wraps its short text
    // instead of stretching.
    Column(
        Modifier
            .padding(end = 85.dp)
            .background(
                color = AppColors.bubbleBackground(),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "创建房间成功！", color = AppColors.primaryText(), fontSize = 12.sp
        )
    }


}

@Composable
private fun SysAnnouncementItem() {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(end = 85.dp)
            .background(
                color = AppColors.bubbleBackground(),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
            // The 12dp icon matches the 12sp title beside it, with a 2dp gap.
            Image(painter = painterResource(Drawables.SYS_ANNOUNCEMENT), "", contentScale = ContentScale.Crop, modifier = Modifier.size(12.dp))
            Spacer(Modifier.width(2.dp))
            Text(
                text = "系统公告",
                color = AppColors.primaryText(),
                fontSize = 12.sp,
                fontFamily = AppFonts.fontFamily
            )
        }
        // The notice body is a fixed string in the code, not data from msgList.
        Text(
            text = "云端小镇倡导绿色健康游戏，并24小时对语音房进行巡查。严厉禁止未成年人充值、打赏行为。若发现刷单/代冲诱导未成年充值打赏、传播违法/违规/低俗暴力等不良信息及其他违规行为，一经查证将被封停并冻结账号",
            color = AppColors.primaryText(), fontSize = 12.sp
        )
    }

}
