/*
 * Renders a bottom-sheet popup that lists the users waiting in a voice-room mic queue, with
 * per-user actions and an optional cancel button. ChatRoom2MicQueuePop builds a fixed-height sheet
 * that shows either an empty placeholder or a lazy list, and it hands each row to MicQueueUserItem
 * along with the row's position. Nothing here holds state. Visibility, the list, and whether
 * actions or the cancel button appear all come from the caller. Every click goes back through a
 * callback, and where a callback takes a user, it receives that row's user, so the caller must
 * update show or users to reflect any result.
 */
package app.chatroom.pop

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalberia.xuance.R
import app.design.AppFonts
import app.design.gradientEnd
import app.design.gradientStart
import app.design.placeholderBackground
import app.design.queuedText
import app.design.removeBackground
import app.design.textPrimary
import app.design.textSecondary
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import design.widget.BottomWidget
import design.widget.NetworkImage
import design.widget.borderStyleWithColor
import design.widget.clickWithRipple

/**
 * The show flag drives BottomWidget's visibility. showActions applies to every row alike.
 * showCancelBtn and isSelf are functions that run during composition, not stored values.
 */
@Composable
fun ChatRoom2MicQueuePop(
    show: Boolean,
    users: List<RtcMicQueueUser>,
    showActions: Boolean,
    showCancelBtn: () -> Boolean,
    isSelf: (RtcMicQueueUser) -> Boolean,
    onToMicClick: (RtcMicQueueUser) -> Unit,
    onRemoveClick: (RtcMicQueueUser) -> Unit,
    onCancelBtnClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // The sheet background is transparent, so only the white column with rounded top corners is
    // painted. Dismissal is forwarded unchanged to onDismiss.
    BottomWidget(
        backgroundColor = Color.Transparent,
        visible = show,
        onDismiss = onDismiss,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(375.dp)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(14.dp))
                Text(
                    text = "麦序",
                    color = textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // When the list is empty, the list is replaced by a circular placeholder icon and
                // the text "no one is queuing for the mic right now".
                if (users.isEmpty()) {
                    Spacer(modifier = Modifier.height(48.dp))
                    Box(
                        modifier = Modifier
                            .size(110.dp)
                            .background(placeholderBackground, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_mic_queue_empty),
                            contentDescription = "",
                            modifier = Modifier.size(56.dp),
                            contentScale = ContentScale.Crop
                        )
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = "当前暂时无人排麦",
                        color = textSecondary,
                        fontSize = 14.sp
                    )
                } else {
                    // weight(1f) makes the list fill whatever height the 375dp column has left
                    // after the title and the cancel button. The button therefore stays at the
                    // bottom, and long queues scroll. In the empty branch no child has a weight,
                    // so the cancel button sits directly under the placeholder text instead.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(horizontal = 0.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // itemsIndexed supplies a zero-based position. isSelf is called for each
                        // row whenever that item is composed. No key is given, so items are
                        // tracked by position.
                        itemsIndexed(
                            items = users
                        ) { index, user ->
                            MicQueueUserItem(
                                index = index,
                                user = user,
                                isSelf = isSelf(user),
                                showActions = showActions,
                                onToMicClick = onToMicClick,
                                onRemoveClick = onRemoveClick
                            )
                        }
                    }
                }
                // showCancelBtn is invoked rather than read, so it is evaluated again on each
                // recomposition of the sheet. The button reads "cancel queuing" and only calls
                // onCancelBtnClick.
                if (showCancelBtn()) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .padding(horizontal = 14.dp)
                            .borderStyleWithColor(
                                width = 2.dp,
                                borderColor = textPrimary,
                                brush = Brush.verticalGradient(
                                    listOf(gradientStart, gradientEnd)
                                )
                            )
                            .clickWithRipple(onClick = onCancelBtnClick),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "取消排麦",
                            color = Color.White,
                            fontSize = 16.sp,
                            fontFamily = AppFonts.fontFamily
                        )
                    }
                    // This bottom gap exists only when the cancel button is shown, so the sheet
                    // gets no extra space at the bottom without it.
                    Spacer(modifier = Modifier.height(19.dp))
                }
            }
        }
    )
}

/**
 * Builds one queue row: position number, avatar, nickname, an optional self marker, and then
 * either two action buttons or a waiting label.
 */
@Composable
fun MicQueueUserItem(
    index: Int,
    user: RtcMicQueueUser,
    isSelf: Boolean,
    showActions: Boolean,
    onToMicClick: (RtcMicQueueUser) -> Unit,
    onRemoveClick: (RtcMicQueueUser) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shows the one-based position padded to at least two digits. Index 0 becomes "01" and
        // index 11 becomes "12". Index 99 gives "100", because %02d sets only a minimum width.
        Text(
            text = String.format("%02d", index + 1),
            color = textPrimary,
            fontSize = 14.sp,
            fontFamily = AppFonts.fontFamily
        )
        Spacer(modifier = Modifier.width(12.dp))
        // A null avatar is passed as an empty string, and a null nickname below is shown as empty
        // text in the same way.
        NetworkImage(
            url = user.avatar.orEmpty(),
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = user.nickname.orEmpty(),
            color = textPrimary,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Appends the "(me)" marker after the nickname only for the row that isSelf matched.
        if (isSelf) {
            Spacer(modifier = Modifier.width(2.dp))
            Text(
                text = "（我）",
                color = textSecondary,
                fontSize = 14.sp
            )
        }
        // This weighted spacer takes the leftover width and pushes the trailing controls to the
        // right edge. The fixed 4dp spacer after it keeps a small gap once the spacer has shrunk
        // to nothing.
        Spacer(modifier = Modifier.weight(1f))
        Spacer(modifier = Modifier.width(4.dp))
        // When showActions is true, every row gets a "go on mic" button and a "remove" button,
        // including the caller's own row. Each button passes this row's user to its callback.
        // Otherwise the row shows only a waiting label.
        if (showActions) {
            Box(
                modifier = Modifier
                    .size(width = 56.dp, height = 25.dp)
                    .borderStyleWithColor(
                        width = 2.dp,
                        borderColor = textPrimary,
                        brush = Brush.verticalGradient(
                            listOf(gradientStart, gradientEnd)
                        )
                    )
                    .clickWithRipple(onClick = { onToMicClick(user) }),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "上麦",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontFamily = AppFonts.fontFamily
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            // The box is clipped to CircleShape before the background is applied, so the 56 by 25
            // box is drawn with fully rounded ends.
            Box(
                modifier = Modifier
                    .size(width = 56.dp, height = 25.dp)
                    .clip(CircleShape)
                    .background(removeBackground)
                    .clickWithRipple(onClick = { onRemoveClick(user) }),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "移除",
                    color = textPrimary,
                    fontSize = 14.sp,
                    fontFamily = AppFonts.fontFamily
                )
            }
        } else {
            // The label reads "queuing". It is plain text with no click handler, so without
            // actions the row offers no interaction.
            Text(
                text = "排队中",
                color = queuedText,
                fontSize = 14.sp
            )
        }
    }
}
