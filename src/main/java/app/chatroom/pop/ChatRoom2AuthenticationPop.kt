/*
 * Shows a modal real-name verification prompt for unverified accounts: a white rounded card inside
 * CenterWidget holding a decoration, a title, an explanatory message and two buttons. The
 * composable keeps no state of its own. What it shows depends on the caller's visible flag. A
 * choice reaches the caller only through onCancel or onConfirm, because the dismiss callback is
 * empty and back-press and outside-tap dismissal are switched off.
 */
package app.chatroom.pop

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chatroom.Drawables
import app.design.AppColors
import design.widget.CenterWidget
import design.widget.clickWithRipple

/**
 * 实名认证弹窗：未认证账号需先完成实名认证。
 */
@Composable
fun ChatRoom2AuthenticationPop(
    visible: Boolean,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // Dismissal by back press or outside tap is disabled and onDismiss does nothing, so the user
    // can leave only through the two buttons.
    CenterWidget(
        visible = visible,
        onDismiss = { },
        dismissOnBack = false,
        dismissOnClick = false,
    ) {
        // Padding comes before background, so the white card is inset 32dp from each side; with
        // the order reversed, the white would span the full width.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
                .background(Color.White, RoundedCornerShape(16.dp)),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The negative y offset moves the image 9dp up so it sticks out above the card's top
            // edge. Offset does not change layout, so the spacer below still measures from the
            // image's unshifted 18dp slot.
            Image(
                painter = painterResource(Drawables.popDecoration),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 22.dp)
                    .offset(y = (-9).dp)
                    .size(width = 26.dp, height = 18.dp),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.height(15.dp))
            // The column aligns children to Start, so the title is centered through its own align
            // modifier.
            Text(
                text = "实名认证",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = AppColors.primary(),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )

            Spacer(modifier = Modifier.height(12.dp))

            // The text fills the width so that TextAlign.Center centers each line within the 16dp
            // inset. The \n keeps the two sentences on separate lines.
            Text(
                text = "因国家政策规定，未成年人禁止充值消费。\n当前账号还未认证，请先进行实名认证，验证通过后可使用。",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                color = AppColors.primary(),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(24.dp))

            // The 40dp height is fixed for the row, and the buttons fill it through fillMaxHeight.
            // The horizontal padding narrows the space the two buttons share.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .padding(horizontal = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Both buttons use weight(1f), so they split the width left after the 12dp spacer
                // equally. Clipping to CircleShape before the background makes each 40dp-high box
                // a pill.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clip(CircleShape)
                        .background(AppColors.cancelButtonBackground())
                        .clickWithRipple {
                            // Only forwards the tap; any hiding of the dialog is left to the
                            // caller.
                            onCancel()
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "取消",
                        color = AppColors.cancelButtonText(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                // Same pill shape as the cancel button, filled with the primary color and with
                // white text for contrast.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clip(CircleShape)
                        .background(AppColors.primary())
                        .clickWithRipple {
                            onConfirm()
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "认证",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            // Bottom inner spacing so the buttons do not touch the card's lower edge.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
