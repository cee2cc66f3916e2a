/*
 * Renders an in-app card telling the user that a chat contact sent a message, built only from a
 * UserInfo2. The outer Box draws a rounded 16dp card around one Row: a circular avatar, then a
 * Column with a header row above a fixed prompt line. The header row shows the nickname and up to
 * three optional badges (sex, star and MBTI). A badge is dropped when its field resolves to
 * nothing drawable, but the 4dp Spacer in front of it still stays.
 */
package app.notice

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.AppColors
import app.icon.*
import app.icon.iconResForCode
import app.monitor.TextUtils2
import app.usertag.MbtiTag
import design.widget.NetworkImage
import im.biz.UserInfo2

@Composable
fun ImNotificationView(imUserInfo: UserInfo2) {
    // The modifier order matters: shadow comes before background so it sits under the filled
    // rounded shape, and padding comes last so the 12dp inset applies inside the border.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(16.dp),
                ambientColor = AppColors.shadowColor(),
                spotColor = AppColors.shadowColor()
            )
            .background(
                brush = Brush.linearGradient(
                    listOf(AppColors.noticeGradientStart(), Color.White)
                ),
                shape = RoundedCornerShape(16.dp)
            )
            .border(
                width = 2.dp,
                brush = Brush.verticalGradient(listOf(Color.White, Color.White)),
                shape = RoundedCornerShape(16.dp)
            )
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Sex and star are read once into locals, so their null checks below work on stable
        // values.
        val sex = imUserInfo.sex
        val star = imUserInfo.star
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 用户头像
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(Color.Gray), contentAlignment = Alignment.TopStart
            ) {
                // A null avatar becomes an empty URL instead of skipping NetworkImage, and the
                // gray clipped circle sits behind whatever it draws.
                NetworkImage(
                    url = imUserInfo.avatar ?: "",
                    modifier = Modifier.fillMaxSize(),
                    title = "Avatar",
                    scale = ContentScale.Crop
                )
            }
            // 消息内容
            Spacer(modifier = Modifier.width(4.dp))
            // weight(1f) gives this column all the width left after the 40dp avatar and the 4dp
            // spacer.
            Column(modifier = Modifier.weight(1f)) {
                // The nickname uses weight(1f, fill = false), so it takes only the width it needs
                // but can shrink and ellipsize to one line, which keeps the badges to its right
                // from being pushed out by a long name.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Nickname
                    Text(
                        text = imUserInfo.nickname ?: "",
                        modifier = Modifier.weight(1f, fill = false),
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // Sex icon
                    Spacer(modifier = Modifier.width(4.dp))
                    // A null sex is passed on as an empty code; any code for which iconResForCode
                    // returns null shows no image.
                    iconResForCode(sex ?: "")?.let {
                        Image(
                            painter = painterResource(it),
                            contentDescription = "性别",
                            modifier = Modifier
                                .padding(start = 4.dp)
                                .size(16.dp)
                        )
                    }
                    // Star icon
                    Spacer(modifier = Modifier.width(4.dp))
                    // The star badge is drawn wider (42x16dp) than the square sex icon, and it is
                    // skipped both when star is null and when lookupIcon finds no resource.
                    if (star != null) {
                        star.lookupIcon()?.let {
                            Image(
                                painter = painterResource(it),
                                contentDescription = "星座",
                                modifier = Modifier
                                    .padding(start = 4.dp)
                                    .size(width = 42.dp, height = 16.dp)
                            )
                        }
                    }
                    // MBTI tag
                    Spacer(modifier = Modifier.width(4.dp))
                    val mbti = imUserInfo.mbti
                    // The MBTI tag needs a non-null value that TextUtils2.isNotEmpty also accepts.
                    if (mbti != null && TextUtils2.isNotEmpty(mbti)) {
                        MbtiTag(mbti = mbti)
                    }
                }
                // Message content
                Spacer(modifier = Modifier.height(4.dp))
                // The body line is a fixed string and does not show any message content.
                Text(
                    text = "给你发了消息～",
                    color = Color.Gray,
                    fontSize = 14.sp
                )
            }
        }
    }
}
