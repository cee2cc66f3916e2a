/*
 * Shows a bottom sheet of moderation actions for one mic-queue user, visible only while visibility
 * holds Some. The sheet draws the user's avatar overlapping the top edge of a white card that
 * holds the nickname and three action rows. Each row hands the captured user to its callback. The
 * remove and mute/unmute rows then call onDismiss, while the view-detail row leaves closing to the
 * caller. UserSettingItem renders every row as the same pill-shaped clickable box.
 */
package com.zalberia.xuance.feature.chat_room.room2.pop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.design.AppColors
import design.widget.BottomWidget
import design.widget.NetworkImage
import design.widget.clickWithRipple
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import app.chatroom.pop.Option
import app.chatroom.pop.Option.Some

/**
 * The caller owns the open state: it passes Some(user) to show the sheet and None to hide it,
 * usually from onDismiss.
 */
@Composable
fun ChatRoom2UserSettingDialog(
    visibility: Option<RtcMicQueueUser>,
    onDismiss: () -> Unit,
    onRemoveMicClick: (RtcMicQueueUser) -> Unit,
    onMuteClick: (RtcMicQueueUser) -> Unit,
    onUnMuteClick: (RtcMicQueueUser) -> Unit,
    onViewDetailClick: (RtcMicQueueUser) -> Unit,
) {
    BottomWidget(
        visible = visibility is Some,
        onDismiss = onDismiss,
        backgroundColor = Color.Transparent,
        content = {
            val user = (visibility as? Some)?.value ?: return@BottomWidget

            // Avatar drawn above the card and overlapping its top edge
            Box(
                modifier = Modifier
                    .size(80.dp)
                    .align(Alignment.TopCenter)
                    .zIndex(2f),
                contentAlignment = Alignment.TopStart,
            ) {
                // A null avatar is passed on as an empty url instead of skipping the image.
                NetworkImage(
                    url = user.avatar ?: "",
                    modifier = Modifier.fillMaxSize().clip(CircleShape)
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 40.dp,
                    )
                    .background(
                        Color.White,
                        RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                    )
                    .zIndex(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The card starts 40dp down and the 80dp avatar reaches 80dp, so it covers the
                // card's first 40dp; this 48dp spacer puts the nickname 8dp below the avatar.
                Spacer(modifier = Modifier.height(48.dp))

                // A null nickname shows as empty text.
                Text(
                    text = user.nickname ?: "",
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )


                Spacer(modifier = Modifier.height(24.dp))

                // The remove row uses the danger color, and its callback runs before onDismiss, so
                // the handler gets the user before the caller hides the sheet.
                UserSettingItem(
                    text = "踢下麦",
                    color = AppColors.dangerColor(),
                    onClick = {
                        onRemoveMicClick(user)
                        onDismiss()
                    }
                )

                Spacer(modifier = Modifier.height(8.dp))

                // The label follows isLocked of the user captured when the sheet opened; it changes
                // only if a new Some value is passed.
                if (user.isLocked) {
                    UserSettingItem(
                        text = "解除禁言",
                        color = Color.Black,
                        onClick = {
                            onUnMuteClick(user)
                            onDismiss()
                        }
                    )
                } else {
                    UserSettingItem(
                        text = "禁言",
                        color = Color.Black,
                        onClick = {
                            onMuteClick(user)
                            onDismiss()
                        }
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))

                // Unlike the other rows, this one does not call onDismiss, so the sheet stays up
                // unless onViewDetailClick changes visibility itself.
                UserSettingItem(
                    text = "查看信息",
                    color = Color.Black,
                    onClick = {
                        onViewDetailClick(user)
                    }
                )

                Spacer(modifier = Modifier.height(23.dp))
            }
        }
    )
}

/**
 * Draws one full-width action row with a centered label; the caller supplies the label color and
 * click handler.
 */
@Composable
fun UserSettingItem(
    text: String,
    color: Color,
    onClick: () -> Unit
) {
    // Modifier order matters: padding comes before clip, so the pill, its background and the
    // ripple are all inset 14dp per side. CircleShape on a 48dp-high box gives ends rounded with a
    // 24dp radius.
    Box(
        modifier = Modifier.fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 14.dp)
            .clip(CircleShape)
            .background(AppColors.itemBackground())
            .clickWithRipple { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = color,
            fontSize = 14.sp,
        )
    }
}
