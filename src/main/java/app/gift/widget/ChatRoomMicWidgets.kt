package app.gift.widget

import android.widget.ImageView
import app.chatroom.Drawables
import app.chatroom2.ChatRoom2Mic
import app.toast.showToast
import app.design.AppColors
import app.design.AppFonts
import app.image.DrawableRequest
import app.image.DrawableResult
import app.image.ImageDrawable
import app.image.ImageRequestBuilder
import app.model.isFemale
import app.monitor.DimenUtil
import app.monitor.TextUtils2
import app.monitor.orFalse
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import design.widget.NetworkImage
import design.widget.btnBorderStyle2
import design.widget.clickWithRipple
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import java.util.UUID

/**
 * Draws the host seat on top, then the micUsers seats in a fixed 4-column grid. Occupied seats
 * show the avatar, speaking animation and mute state. Empty seats route taps to lock, unlock or
 * request, depending on canManage and the lock state.
 */
@Composable
internal fun ChatRoom2MicWidget(
    canManage: Boolean,
    hostAvatar: String,
    hostHeadGoodLuckDynamic: String,
    hostUid: String,
    hostNickname: String,
    showHostBadge: Boolean,
    micAllUserVolume: Map<String, Boolean>,
    micUsers: List<ChatRoom2Mic>,
    onHostClick: () -> Unit,
    onLockPosClick: (Int) -> Unit,
    onUnlockPosClick: (Int) -> Unit,
    onReqMicClick: (Int) -> Unit,
    onMicUserClick: (Int, RtcMicQueueUser?) -> Unit
) {
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Spacer(modifier = Modifier.height(13.dp))
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                // Reserves a 54dp slot and centers the larger content over it
                .layout { measurable, constraints ->
                    val number = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
                    val w = 54.dp.roundToPx()
                    val h = 54.dp.roundToPx()
                    layout(w, h) {
                        // With 70dp content in the 54dp slot, the offset is (54 - 70) / 2 = -8dp,
                        // so the frame spills 8dp past each edge without pushing the name row
                        // down.
                        number.placeRelative((w - number.width) / 2, (h - number.height) / 2)
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // Changing hostUid throws away the remembered ImageView and builds a new one with a
            // fresh animation request. Otherwise the same view is kept across recompositions.
            key(hostUid) {
                // The view is created once per key, so the AndroidView factory always hands back
                // this same instance.
                val avatarView = remember {
                    ImageView(context).apply {
                        val d: DrawableRequest<DrawableResult> = ImageDrawable(ImageRequestBuilder(context, Drawables.micSpeaking))
                        d.setLoopLimit(1)
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        setImageDrawable(d)
                    }
                }
                // Speaking animation follows the host's volume state
                AndroidView(factory = { DimenUtil.show(avatarView); avatarView }, modifier = Modifier.size(70.dp)) { view ->
                    if (showHostBadge || !micAllUserVolume[hostUid].orFalse()) DimenUtil.show(view) else DimenUtil.hide(view)
                }
            }
            Box(modifier = Modifier.clip(CircleShape).clickWithRipple { onHostClick() }) {
                NetworkImage(hostAvatar, modifier = Modifier.size(54.dp).clip(CircleShape).align(Alignment.Center).clickWithRipple { onHostClick() })
                // The 70dp frame is drawn over the 54dp avatar only when its URL is non-empty.
                if (TextUtils2.isNotEmpty(hostHeadGoodLuckDynamic)) {
                    NetworkImage(hostHeadGoodLuckDynamic, modifier = Modifier.size(70.dp).clip(CircleShape))
                }
            }
            if (showHostBadge) {
                Image(
                    painter = painterResource(id = Drawables.micMuted),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 8.dp, bottom = 8.dp)
                        .size(16.dp)
                        .align(Alignment.BottomEnd),
                    contentScale = ContentScale.Crop
                )
            }
        }
        Row(modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 5.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Image(painter = painterResource(id = Drawables.hostTag), contentDescription = "", contentScale = ContentScale.Crop)
            Text(text = hostNickname, modifier = Modifier.padding(start = 4.dp), color = Color.White, fontSize = 12.sp)
        }
        LazyVerticalGrid(columns = GridCells.Fixed(4), modifier = Modifier.fillMaxWidth().padding(top = 7.dp), contentPadding = PaddingValues(horizontal = 12.dp), verticalArrangement = Arrangement.spacedBy(7.dp), horizontalArrangement = Arrangement.SpaceAround) {
            // Lazy grid keys must be unique, so every occupied seat needs a distinct uid. Empty
            // seats get a new random key each time the key is computed, so their item state is not
            // kept.
            items(
                count = micUsers.size,
                key = { idx -> TextUtils2.orDefault(micUsers[idx].user?.uid) { UUID.randomUUID().toString() } }
            ) { index ->
                val micItem = micUsers[index]
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(modifier = Modifier.size(70.dp), contentAlignment = Alignment.Center) {
                        if (micItem.user != null) {
                            // Keyed by uid so a different user taking this seat gets a new
                            // animation view instead of reusing the previous occupant's.
                            key(micItem.user?.uid ?: "") {
                                val micToRoomAnimView = remember {
                                    ImageView(context).apply {
                                        val d: DrawableRequest<DrawableResult> = ImageDrawable(ImageRequestBuilder(context, Drawables.micSpeaking))
                                        d.setLoopLimit(1)
                                        scaleType = ImageView.ScaleType.CENTER_CROP
                                        setImageDrawable(d)
                                    }
                                }
                                AndroidView(modifier = Modifier.size(70.dp), factory = { DimenUtil.show(micToRoomAnimView); micToRoomAnimView }) { view ->
                                    if (!micAllUserVolume[micItem.user?.uid ?: ""].orFalse() || micItem.isMute || micItem.isSelfMuted) DimenUtil.show(view) else DimenUtil.hide(view)
                                }
                            }
                            // The tappable box grows to 70dp when a dynamic frame is present, so
                            // taps on the frame ring also count.
                            Box(modifier = Modifier.size(if (TextUtils2.isNotEmpty(micItem.user?.headDynamic)) 70.dp else 54.dp).clip(CircleShape).clickWithRipple { onMicUserClick(index, micItem.user) }) {
                                NetworkImage(url = micItem.user?.avatar ?: "", modifier = Modifier.size(54.dp).align(Alignment.Center).clip(CircleShape))
                                if (TextUtils2.isNotEmpty(micItem.user?.headDynamic)) NetworkImage(micItem.user?.headDynamic ?: "", modifier = Modifier.fillMaxSize().clip(CircleShape))
                                // The muted icon shows if the seat is muted or the user muted
                                // themselves.
                                if (micItem.isMute || micItem.isSelfMuted) Image(painter = painterResource(id = Drawables.micMuted), contentDescription = "", modifier = Modifier.size(16.dp).align(Alignment.BottomEnd), contentScale = ContentScale.Crop)
                            }
                        } else {
                            // Every callback gets the zero-based position in micUsers, not the
                            // number shown on the tag.
                            val modifier = Modifier.size(54.dp).btnBorderStyle2(borderColor = AppColors.emptySeatEnd(), bgBrush = Brush.verticalGradient(listOf(AppColors.emptySeatStart(), AppColors.emptySeatEnd()))).clip(CircleShape).clickWithRipple {
                                when {
                                    // canManage is checked first, so managers only toggle the
                                    // lock. They never get the toast and never send a seat request
                                    // from here.
                                    canManage -> if (micItem.isLocked) onUnlockPosClick(index) else onLockPosClick(index)
                                    micItem.isLocked -> showToast("此麦席已关闭")
                                    else -> onReqMicClick(index)
                                }
                            }
                            Box(modifier = modifier, contentAlignment = Alignment.Center) {
                                if (micItem.isLocked) {
                                    Text(text = "关闭", color = AppColors.lockedSeatText(), fontSize = 12.sp)
                                } else {
                                    Image(painter = painterResource(id = Drawables.micSeatAdd), contentDescription = "", modifier = Modifier.size(16.dp), contentScale = ContentScale.Crop)
                                }
                            }
                        }
                    }
                    // The -4dp offset pulls the label row up over the bottom of the 70dp seat box.
                    Row(modifier = Modifier.offset(y = (-4).dp).padding(horizontal = 3.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        if (micItem.user == null) {
                            // The tag shows index + 1, so the first seat is labelled 1.
                            MicNumberTag(AppColors.emptyTagBackground(), Color.White, index + 1)
                        } else {
                            if ((micItem.user?.gender ?: "").isFemale()) {
                                MicNumberTag(AppColors.femaleTagBackground(), AppColors.femaleTagText(), index + 1)
                            } else {
                                MicNumberTag(AppColors.maleTagBackground(), AppColors.maleTagText(), index + 1)
                            }
                        }
                        if (micItem.user != null) {
                            Text(text = micItem.user?.nickname ?: "", modifier = Modifier.padding(start = 2.dp), color = Color.White, fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
                        } else {
                            Text(text = "号麦", modifier = Modifier.padding(start = 2.dp), color = AppColors.emptySeatLabel(), fontSize = 12.sp)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun MicNumberTag(background: Color, textColor: Color, number: Int) {
    Box(modifier = Modifier.background(background, RoundedCornerShape(2.dp)).size(10.dp), contentAlignment = Alignment.Center) {
        // The -2dp offset lifts the 8sp digit inside the 10dp tag.
        Text(text = number.toString(), modifier = Modifier.offset(x = 0.dp, y = (-2).dp), color = textColor, fontSize = 8.sp, fontFamily = AppFonts.fontFamily)
    }
}
