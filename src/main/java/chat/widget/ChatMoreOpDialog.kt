/*
 * Shows a bottom sheet with three full-width tappable rows (report, add to blacklist, close)
 * inside BottomWidget, which gets its visibility and dismissal from the caller. Each row calls its
 * own action callback first and then onDismiss. The dialog keeps no state of its own, so it shows
 * or hides only when the caller changes the visible flag.
 */
package chat.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat2.ChatDrawables
import app.design.AppColors
import design.widget.BottomWidget
import design.widget.clickWithRipple

/**
 * Stateless: visible is passed to BottomWidget unchanged, so the sheet closes after a tap only if
 * the caller reacts to onDismiss.
 */
@Composable
fun ChatMoreOpDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
    onCancelClick: () -> Unit,
    onAddToBlacklistClick: () -> Unit,
    onReportClick: () -> Unit,
) {
    // Clipping before background limits the white fill to the rounded top corners; the other order
    // would paint square white corners under the curve.
    BottomWidget(visible = visible,
        onDismiss = onDismiss,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(Color.White)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .clickWithRipple {
                    // The report action runs before onDismiss, so its handler executes while the
                    // caller still treats the sheet as open.
                    onReportClick()
                    onDismiss()
                },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Crop scales the drawable to cover the whole 24dp square, trimming any part that
                // does not match its aspect ratio.
                Image(
                    painter = painterResource(ChatDrawables.reportIcon),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp),
                    contentScale = ContentScale.Crop
                )

                Text(
                    text = "举报",
                    modifier = Modifier.padding(start = 8.dp),
                    color = Color.Black,
                    fontSize = 16.sp
                )
            }

            // This 0.5dp hairline splits the two action rows, while the 4dp band further down sets
            // the close row apart as its own group.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(AppColors.dividerColor()))

            Row(modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .clickWithRipple {
                    // Same order as the report row: the blacklist action first, then dismissal.
                    onAddToBlacklistClick()
                    onDismiss()
                },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(painter = painterResource(ChatDrawables.blacklistIcon),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp),
                    contentScale = ContentScale.Crop
                )

                Text(
                    text = "加入黑名单",
                    modifier = Modifier.padding(start = 8.dp),
                    color = Color.Black,
                    fontSize = 16.sp
                )
            }

            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .background(AppColors.dividerColor()))

            Row(modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .clickWithRipple {
                    // One tap on close delivers two notifications, onCancelClick and then
                    // onDismiss, so the caller should not do the same teardown in both.
                    onCancelClick()
                    onDismiss()
                },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With no icon here, the row's Center arrangement centres the label alone.
                Text(
                    text = "关闭",
                    color = Color.Black,
                    fontSize = 16.sp
                )
            }
        }
    }
}
