/*
 * Shows a room announcement as a fixed-size card: the announcement drawable fills a 319×200 dp
 * box, and a centered column draws a white title and the caller's text over it. Visibility and
 * dismissal pass straight to CenterWidget, so the caller holds the visible flag.
 */
package app.chatroom.pop

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chatroom.Drawables
import app.design.AppFonts
import design.widget.CenterWidget

@Composable
fun ChatRoom2AnnouncementDialog(
    visible: Boolean,
    announcement: String,
    onDismiss: () -> Unit,
) {
    CenterWidget(
        visible = visible,
        onDismiss = onDismiss,
        backgroundColor = Color.Transparent,
    ) {
        // 用 Box 固定 319×200 的尺寸，背景图与内容列叠放其中
        Box(modifier = Modifier.size(319.dp, 200.dp)) {
            // With no size modifier, the image is bounded by the Box, and Crop scales it to fill
            // while keeping its proportions.
            Image(
                painter = painterResource(id = Drawables.announcement),
                contentDescription = "",
                contentScale = ContentScale.Crop,
            )
            // The Column is declared after the Image, so the Box draws it on top.
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(Modifier.height(14.dp))
                Text(
                    text = "房间公告",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontFamily = AppFonts.fontFamily,
                )
                // Full width minus 12 dp on each side means the text wraps at 295 dp.
                Text(
                    text = announcement,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 12.dp),
                    color = Color.White,
                    fontSize = 14.sp
                )
            }
        }
    }
}
