/*
 * Renders the top bar of a one-to-one chat, with a back icon on the left, the partner's name in
 * the centre, and an optional follow button plus an avatar icon on the right. It keeps no state of
 * its own, and every tap goes to a callback supplied by the caller. The follow button is chosen
 * from friendType: Fans shows a follow-back button on the gradient from fansbtnStyle, and Unknown
 * shows a follow button on chatBtnBgStyle. Any other value, or null, shows only the avatar. The
 * enabled flag is passed only to the follow button's click.
 */
package chat.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat2.ChatDrawables
import app.design.AppColors
import app.model.FriendType
import chat.widget.BalancedTextLayout
import chat.widget.chatBtnBgStyle
import design.widget.AppActionbar
import design.widget.PerCornerRadiusShape
import design.widget.clickWithRipple

/**
 * The avatar tap goes to onMoreClick, not onNicknameClick. Taps on the name are routed through
 * BalancedTextLayout by way of onNicknameClick, so a new profile action must pick the right
 * callback.
 */
@Composable
fun Chat1V1Actionbar(
    username: String,
    friendType: FriendType?,
    enabled: Boolean,
    onFollowClick: () -> Unit,
    onBackClick: () -> Unit,
    onMoreClick: () -> Unit,
    onNicknameClick: () -> Unit,
) {
    //返回按钮 聊天对象头像 昵称
    AppActionbar {
        // The layout fills the bar's width and is centred in it. The title is drawn in 16sp
        // semibold black with 12dp of horizontal padding, which keeps it off the side content.
        BalancedTextLayout(
            leftContent = {
                Image(
                    painterResource(ChatDrawables.backIcon), contentDescription = "",
                    modifier = Modifier
                        .padding(start = 14.dp)
                        .size(24.dp)
                        .clickWithRipple { onBackClick() }
                )
            },
            centerText = username,
            onNicknameClick = onNicknameClick,
            rightContent = {
                Row(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // friendType is nullable, and null falls through to the empty else branch, so
                    // no button is drawn and the avatar stays at the right end.
                    when (friendType) {
                        // This is the follow-back case, with black text on the gradient. Both
                        // follow branches use the same onFollowClick, so the caller must tell the
                        // two actions apart from its own friendType.
                        FriendType.Fans -> {
                            //回关
                            Box(modifier = Modifier
                                .padding(end = 12.dp)
                                .fansbtnStyle()
                                .clickWithRipple(enabled) { onFollowClick() },
                                contentAlignment = Alignment.TopStart,
                                content = {
                                    Text(
                                        text = "回关",
                                        modifier = Modifier
                                            .padding(horizontal = 12.dp, vertical = 4.dp),
                                        color = Color.Black,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.SemiBold,
                                    )
                                })

                        }

                        // This is the plain follow case, with white text on chatBtnBgStyle. The
                        // padding and font size match the Fans button, so swapping between the two
                        // keeps the row's size stable.
                        FriendType.Unknown -> {
                            //关注
                            Box(modifier = Modifier
                                .padding(end = 12.dp)
                                .chatBtnBgStyle()
                                .clickWithRipple(enabled) { onFollowClick() },
                                contentAlignment = Alignment.TopStart,
                                content = {
                                    Text(
                                        text = "关注",
                                        modifier = Modifier
                                            .padding(horizontal = 12.dp, vertical = 4.dp),
                                        color = Color.White,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.SemiBold,
                                    )
                                })

                        }

                        else -> {}
                    }
                    // The avatar is always emitted after any button, so it is always the rightmost
                    // item. Its 14dp end padding mirrors the back icon's 14dp start padding. The
                    // circle clip comes before the click modifier, so whatever that modifier draws
                    // is clipped to the circle.
                    Image(
                        painterResource(ChatDrawables.avatarIcon),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = 14.dp)
                            .size(24.dp)
                            .clip(CircleShape)
                            .clickWithRipple { onMoreClick() }
                    )
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center),
            style = TextStyle(
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            ),
            centerModifier = Modifier.padding(horizontal = 12.dp),
        )
    }


}

//回关的背景
@Composable
private fun Modifier.fansbtnStyle(): Modifier {
    // The composed block reads the AppColors values during composition for each element this
    // modifier is applied to.
    return composed {
        // The gradient runs from gradientStart at the top to gradientEnd at the bottom.
        val buttonGradient = Brush.verticalGradient(
            listOf(
                AppColors.gradientStart(),
                AppColors.gradientEnd()
            )
        )

        // Because the clip is applied first, the background and the border after it are drawn
        // within the circle shape, which becomes a pill on a wider box. The border uses that same
        // CircleShape.
        clip(CircleShape)
            .background(
                brush = buttonGradient,
                shape = PerCornerRadiusShape(
                    topLeftRadius = 1.dp,
                    topRightRadius = 100.dp,
                    bottomRightRadius = 100.dp,
                    bottomLeftRadius = 100.dp
                )
            )
            .border(
                1.dp,
                AppColors.borderColor(),
                shape = CircleShape
            )
    }
}
