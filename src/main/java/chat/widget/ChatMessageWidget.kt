/*
 * Renders one chat message row in Compose: the sender's avatar with an optional decoration ring,
 * then the message body in a style chosen by its body type. ChatMessageWidget mirrors the whole
 * row for the current user's messages by giving it a right-to-left layout direction. It then picks
 * one of the content composables below. Each text-bearing content forces left-to-right again so
 * the text itself is not mirrored. The shapes and offsets in the helpers are written in start/end
 * terms, so they flip together with the row.
 */
package chat.widget

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.chat2.ChatColors
import app.chat2.ChatDrawables
import res.ChatFrames
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.core.model.ChatUser
import design.widget.AnimatedImage
import design.widget.NetworkImage
import design.widget.ninePatchBgLayout
import design.widget.clickWithRipple
import app.core.ResourceHelper
import app.design.AppColors
import app.design.AppFonts
import app.monitor.TextUtils2
import app.ui.component.EmojiRegistry
import im.biz.IMBizMessage
import im.biz.MessageBody2
import app.span.BadgeSpan

/**
 * Builds the row from avatar box, content column and trailing spacer; when the current direction
 * is right-to-left these appear right to left, so own messages sit on the right edge.
 */
@Composable
fun ChatMessageWidget(
    targetUserAvatar: String,
    currentUser: AppUser, user: ChatUser?, message: IMBizMessage, showAvatar: Boolean,
    onAvatarClick: () -> Unit, onRetry: () -> Unit
) {
    // Kept in state keyed on the message id, so it is recomputed only when a different message is
    // shown in this slot.
    val isSelf = remember(message.msgId) { mutableStateOf(message.senderInfo.uid == currentUser.uid) }
    // Right-to-left for the current user's messages puts the avatar at the right edge and the
    // spacer at the left.
    val layoutDirection by remember(isSelf.value) {
        mutableStateOf(
            if (isSelf.value) {
                LayoutDirection.Rtl
            } else {
                LayoutDirection.Ltr
            }
        )
    }
    // Pushes the avatar down by the same 8dp the truth-topic bubble uses as top padding, so avatar
    // and bubble tops line up.
    val avatarConstraintTop = if (message.body is MessageBody2.TruthTopicBody) 8.dp else 0.dp
    // Decoration and bubble URLs come from whichever side sent the message; a missing value or a
    // null other user becomes an empty string, which the emptiness checks below treat as no
    // decoration or bubble.
    val sideDecoration = if (isSelf.value) currentUser.headGoodLuckDynamic ?: "" else user?.headGoodluckDynamic ?: ""
    val headStyle = TextUtils2.isNotEmpty(sideDecoration)
    val bubble = if (isSelf.value) currentUser.headChatBubble ?: "" else user?.headChatBubble ?: ""


    // Every child, including the content composables, inherits this direction unless it provides
    // its own.
    CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {
        // Arrangement.Start means the left edge for others and the right edge for own messages.
        Row(modifier = Modifier.fillMaxWidth(), Arrangement.Start, Alignment.Top) {
            // The box grows from 40dp to 52dp when a decoration is drawn, so the larger ring fits
            // without clipping. The click area covers the box even when showAvatar is false.
            Box(Modifier
                .padding(start = 14.dp, top = avatarConstraintTop)
                .clickWithRipple(onClick = { onAvatarClick() })
                .size(if (headStyle) 52.dp else 40.dp), Alignment.TopStart) {
                // When false, the empty box still reserves its width, which keeps consecutive
                // messages aligned.
                if (showAvatar) {
                    Box(modifier = Modifier) {
                        // Own messages show the current user's avatar; others show
                        // targetUserAvatar, so the user argument is used only for the decoration
                        // and bubble.
                        var newTargetAvatar = targetUserAvatar
                        if (isSelf.value) newTargetAvatar = currentUser.avatar ?: ""
                        // Avatar Base
                        NetworkImage(newTargetAvatar, modifier = Modifier.size(40.dp).clip(
                            CircleShape
                        ).align(Alignment.Center))

                        // 聊天头像样式
                        if (headStyle) {
                            // Drawn after the 40dp avatar, so this 52dp ring paints on top of it.
                            NetworkImage(sideDecoration, modifier = Modifier.size(52.dp).clip(
                                CircleShape))
                        }
                    }
                }
            }

            // weight with fill=false lets the column shrink to its content but never take more
            // than the width left after the avatar and the spacer.
            Column(modifier = Modifier.weight(1f, false).padding(start = 10.dp), Arrangement.Top, Alignment.Start) {
                // Body types not listed here render nothing, so the row shows only the avatar.
                when (val body = message.body) {
                    is MessageBody2.EmojiBody -> ChatEmojiContent(body)
                    is MessageBody2.TextBody -> if (TextUtils2.isNotEmpty(bubble)) ChatTextContentWithBubble(isSelf.value, body) else ChatTextContent(isSelf.value, body)
                    is MessageBody2.TruthTopicBody -> ChatTruthTopicContent(body, isSelf.value)
                    is MessageBody2.UnknownBody -> ChatUnknownContent(body)
                    else -> {}
                }
            }

            // Keeps a 64dp gap on the far side so a long bubble never reaches the opposite edge.
            Spacer(modifier = Modifier.width(64.dp))
        }
    }

}

/**
 * Composed so the theme color lookups run inside composition for each element that uses the
 * modifier.
 */
@Composable
fun Modifier.textMessageBoxBg(isSelf: Boolean) = composed {
    // The 2dp corner is topStart, which in a right-to-left row is the top-right corner, so the
    // sharp corner always faces the avatar.
    if (isSelf) Modifier.background(
        AppColors.selfBubbleBackground(),
        RoundedCornerShape(
            topStart = 2.dp, topEnd = 12.dp, bottomStart = 12.dp, bottomEnd = 12.dp
        )
    ).border(
        BorderStroke(1.dp, AppColors.selfBubbleBorder()),
        RoundedCornerShape(topStart = 2.dp, topEnd = 12.dp, bottomStart = 12.dp, bottomEnd = 12.dp)
    ) else Modifier.background(
        Color.White, RoundedCornerShape(
            topStart = 2.dp, topEnd = 12.dp, bottomStart = 12.dp, bottomEnd = 12.dp
        )
    ).border(
        BorderStroke(1.dp, AppColors.otherBubbleBorder()),
        RoundedCornerShape(topStart = 2.dp, topEnd = 12.dp, bottomStart = 12.dp, bottomEnd = 12.dp)
    )
}

@Composable
fun ChatTextContent(isSelf: Boolean, body: MessageBody2.TextBody) {
    // The modifier order sets the layers: background and border go on the outer bounds, and the
    // final 12dp padding insets only the text.
    val textMessageBox = Modifier.wrapContentWidth().textMessageBoxBg(isSelf).padding(12.dp)
    Box(modifier = textMessageBox, contentAlignment = Alignment.TopStart) {
        // Resets the mirrored direction that own messages inherit, so the text lays out
        // left-to-right.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) { // 强制英文排版
            Text(
                text = body.content,
                color = Color.Black,
                fontSize = 14.sp,
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * Used when the sender has a custom bubble: the nine-patch background stretches around the text,
 * and animated corner images are laid over the top-end, bottom-end and bottom-start corners.
 */
@Composable
fun ChatTextContentWithBubble(isSelf: Boolean, body: MessageBody2.TextBody) {
    Box(Modifier.wrapContentSize(), contentAlignment = Alignment.TopStart) {
        // The drawable is picked by sender, while the text uses white instead of the plain
        // bubble's black.
        ninePatchBgLayout(
            id = if (isSelf) {
                ChatDrawables.selfBubble
            } else {
                ChatDrawables.otherBubble
            }, modifier = Modifier.wrapContentWidth()
        ) {
            // 文本内容
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                // Each corner image that follows is 49x48dp and is flipped horizontally with
                // scaleX -1 for own messages. The top-end image is also shifted 2dp toward start
                // and 4dp up.
                Text(
                    text = body.content,
                    color = Color.White,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                )
            }
        }
        // Top End
        AnimatedImage(
            resId = ChatFrames.topEnd,
            modifier = Modifier.align(Alignment.TopEnd).width(49.dp).height(48.dp)
                .graphicsLayer { scaleX = if (isSelf) -1f else 1f }
                .then(Modifier.offset(x = (-2).dp, y = (-4).dp))
        )

        // Bottom End
        AnimatedImage(
            resId = ChatFrames.bottomEnd,
            modifier = Modifier.align(Alignment.BottomEnd).width(49.dp).height(48.dp)
                .graphicsLayer { scaleX = if (isSelf) -1f else 1f }
        )

        // Bottom Start
        AnimatedImage(
            resId = ChatFrames.bottomStart,
            modifier = Modifier.align(Alignment.BottomStart).width(49.dp).height(48.dp)
                .graphicsLayer { scaleX = if (isSelf) -1f else 1f }
        )


    }
}

@Composable
fun ChatTruthTopicContent(body: MessageBody2.TruthTopicBody, isSelf: Boolean) {
    Box(Modifier, contentAlignment = Alignment.TopStart) {
        // The 8dp top and 4dp end padding sit outside the background, leaving a transparent margin
        // at the top-end corner where the icon row below overlaps the bubble.
        val textMessageBox =
            Modifier.wrapContentWidth().padding(top = 8.dp, end = 4.dp).background(
                AppColors.truthTopicBackground(), RoundedCornerShape(
                    topStart = 2.dp, topEnd = 12.dp, bottomStart = 12.dp, bottomEnd = 12.dp
                )
            ).border(
                BorderStroke(1.dp, AppColors.truthTopicBorder()), RoundedCornerShape(
                    topStart = 2.dp, topEnd = 12.dp, bottomStart = 12.dp, bottomEnd = 12.dp
                )
            ).padding(12.dp)
        Box(modifier = textMessageBox, contentAlignment = Alignment.TopStart) {
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) { // 强制英文排版
                Text(
                    text = body.content,
                    color = Color.Black,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
            }
        }


        // Captured here because the AndroidView update lambda runs outside composition and needs
        // it to convert the badge radius to pixels.
        val density = LocalDensity.current
        // The Row is placed at the parent box's TopEnd, but its own children order follows this
        // direction. The icon comes first from the left for own messages and first from the right
        // for others.
        CompositionLocalProvider(
            LocalLayoutDirection
                    provides if (isSelf) LayoutDirection.Ltr else LayoutDirection.Rtl
        ) {
            Row(
                modifier = Modifier.align(Alignment.TopEnd),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The icon is fixed at 16dp next to the label text.
                Image(
                    painter = painterResource(ChatDrawables.truthTopicIcon),
                    contentDescription = "", modifier = Modifier.size(16.dp)
                )
                // The factory runs once per view and only sets text size, color and typeface. The
                // update lambda rebuilds the spanned label each time it runs.
                AndroidView(factory = {
                    AppCompatTextView(it).apply {
                        // Size is given in sp units, so the platform text follows the user's font
                        // scale like the Compose text around it.
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        setTextColor(ResourceHelper.getColor(ChatColors.textColor))
                        typeface = AppFonts.typeface
                    }
                }, update = {
                    val spannableBuilder = SpannableStringBuilder()
                    val backgroundColor = ResourceHelper.getColor(ChatColors.spanBackground)
                    val borderRadius = with(density) { 4.dp.toPx() }
                    val customBgSpan = BadgeSpan(backgroundColor, borderRadius)
                    val startIndex = spannableBuilder.length
                    val text = "真心话"
                    spannableBuilder.append(text)
                    spannableBuilder.setSpan(
                        customBgSpan,
                        startIndex,
                        spannableBuilder.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )


                    it.text = SpannedString(spannableBuilder)
                })


            }
        }

    }
}

/**
 * Fallback for bodies this client cannot render: it shows a fixed notice in place of the content.
 */
@Composable
fun ChatUnknownContent(body: MessageBody2.UnknownBody) {
    Box(Modifier, contentAlignment = Alignment.TopStart) {
        Text("当前版本过低无法展示")
    }
}

/**
 * Reserves a fixed 60dp square whether the emoji resolves to an image or not.
 */
@Composable
fun ChatEmojiContent(emoji: MessageBody2.EmojiBody) {
    Box(Modifier.size(60.dp), contentAlignment = Alignment.TopStart) {
        // findEmoji is an extension scoped to EmojiRegistry, so it is called inside with to bring
        // that scope in.
        val e = with(EmojiRegistry) { emoji.emoji.findEmoji() }
        // A known emoji is cropped to fill the square.
        if (e != null) {
            Image(
                painter = painterResource(e.iconRes),
                modifier = Modifier.fillMaxSize(),
                contentDescription = "",
                contentScale = ContentScale.Crop
            )
        } else {
            // Falls back to showing the emoji's raw string as plain text.
            Text(emoji.emoji)
        }
    }
}
