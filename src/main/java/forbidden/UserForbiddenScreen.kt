/*
 * Shows a full-screen notice that the user's account is banned, with a live hours/minutes/seconds
 * countdown when the ban is temporary. The remaining time starts from forbiddenInfo and runs down
 * in a coroutine that writes three formatted strings into Compose state, which the countdown row
 * reads. The activity hosting the screen is finished when a temporary ban's countdown reaches zero
 * or when the dimmed backdrop is tapped.
 */
package forbidden

import android.app.Activity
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import profile.AppImages
import com.zalberia.xuance.services.profile.UserForbiddenInfo
import design.widget.AnnotationSpan
import design.widget.AnnotationText
import design.widget.clickNoEffect
import app.design.AppColors
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Requires the composition's LocalContext to be an Activity; any other context makes the cast
 * below throw.
 */
@Composable
fun UserForbiddenScreen(forbiddenInfo: UserForbiddenInfo) {
    val activity = LocalContext.current as Activity
    // Each field holds a two-digit string so the boxes keep a fixed width, and all start at "00"
    // until the effect writes the first values.
    var hours by remember { mutableStateOf("00") }
    var minutes by remember { mutableStateOf("00") }
    var seconds by remember { mutableStateOf("00") }

    // banType 1 is treated as a temporary ban, and every other value as permanent; this flag picks
    // the message, the countdown row and the footer text.
    val isTemporary = remember { mutableStateOf(forbiddenInfo.banType == 1) }

    // Ticks once per second and closes the screen when the remaining time runs out.
    LaunchedEffect(forbiddenInfo) {
        // Permanent bans start no timer, so the screen stays open until the backdrop is tapped.
        if (!isTemporary.value) return@LaunchedEffect
        // Copied into a local counter so forbiddenInfo itself is never changed; it is read as
        // milliseconds, one second being taken per one-second delay.
        var remainTime = forbiddenInfo.remainTime
        while (true) {
            // Stops the loop once the effect is cancelled, such as when the screen leaves
            // composition or forbiddenInfo changes.
            if (!isActive) break
            val totalSeconds = remainTime / 1000
            val totalMinutes = totalSeconds / 60
            // Example: 3,725,000 ms gives 3725 seconds and 62 minutes, so hours "01", minutes
            // "02", seconds "05".
            hours = (totalMinutes / 60).toString().padStart(2, '0')
            minutes = (totalMinutes % 60).toString().padStart(2, '0')
            seconds = (totalSeconds % 60).toString().padStart(2, '0')
            delay(1000)
            // The display is written before this check, so at zero "00:00:00" stays visible for
            // one second before the activity finishes.
            if (remainTime <= 0) {
                activity.finish()
                break
            }
            remainTime -= 1000
        }
    }

    val style = TextStyle(
        color = Color.Black,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )

    // The backdrop fills the screen, and a tap anywhere outside the card closes the activity.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.pageBackground())
            .clickNoEffect {
                activity.finish()
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The card's empty click handler takes taps made on the card itself, so they do not reach
        // the backdrop and close the screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp, vertical = 0.dp)
                .align(Alignment.Center)
                .background(color = Color.White, shape = RoundedCornerShape(16.dp))

                .clickNoEffect {},
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            Image(
                painter = painterResource(id = AppImages.lockIcon),
                contentDescription = "",
                modifier = Modifier.size(40.dp),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.height(12.dp))
            AnnotationText(
                style = style,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 26.dp),
                items = if (isTemporary.value) {
                    // For a temporary ban the sentence inserts the ban reason and ends by leading
                    // into the countdown row below it.
                    listOf(
                        AnnotationSpan.BuilderSpan {
                            append("您的账号因${forbiddenInfo.reason}违规操作被封禁，剩余封禁时间")
                        }
                    )
                } else {
                    // For a permanent ban the reason is inserted in the same way, and only the
                    // closing words are drawn in semibold.
                    listOf(
                        AnnotationSpan.BuilderSpan {
                            append("您的账号因${forbiddenInfo.reason}违规操作被")
                        },
                        AnnotationSpan.StyledSpan(
                            spanStyle = SpanStyle(
                                fontWeight = FontWeight.SemiBold,
                            )
                        ) {
                            append("永久封禁")
                        },
                    )
                }
            )
            // Only temporary bans show the countdown, laid out as hours, separator, minutes,
            // separator, seconds in one centred row.
            if (isTemporary.value) {
                Spacer(modifier = Modifier.height(12.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CountdownItem(hours)
                    Spacer(modifier = Modifier.width(8.dp))
                    Image(
                        painter = painterResource(id = AppImages.separatorIcon),
                        contentDescription = "",
                        modifier = Modifier.size(4.dp, 20.dp)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    CountdownItem(minutes)
                    Spacer(modifier = Modifier.width(8.dp))
                    Image(
                        painter = painterResource(id = AppImages.separatorIcon),
                        contentDescription = "",
                        modifier = Modifier.size(4.dp, 20.dp)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    CountdownItem(seconds)
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The footer line differs by ban type: the temporary text adds that login becomes
            // possible once the ban expires.
            Text(
                text = if (isTemporary.value) "到期后可登录，如有疑问请联系平台客服" else "如有疑问请联系平台客服",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 26.dp, vertical = 0.dp),
                color = Color.Black,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            // The extra feedback text and its spacer are shown only when the string is not empty.
            if (forbiddenInfo.feedback.isNotEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = forbiddenInfo.feedback,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 26.dp, vertical = 0.dp),
                    color = Color.Black,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/**
 * Draws one countdown digit pair: a 40 dp rounded square filled with the card colour and a 2 dp
 * border that fades vertically between the two gradient colours.
 */
@Composable
private fun CountdownItem(text: String) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .background(
                AppColors.cardBackground(),
                RoundedCornerShape(8.dp)
            )
            .border(
                2.dp,
                Brush.verticalGradient(
                    listOf(
                        AppColors.gradientStart(),
                        AppColors.gradientEnd()
                    )
                ),
                RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        // White 20 sp text sized for the two characters passed in by the screen's countdown row.
        Text(text = text, color = Color.White, fontSize = 20.sp)
    }
}
