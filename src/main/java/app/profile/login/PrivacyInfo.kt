/*
 * Renders the login agreement row: a checkbox icon followed by text that contains two tappable
 * protocol links. The row holds no state of its own. The caller passes agreed and receives the
 * toggled value through onCheckChanged, so the icon changes only after the caller passes the new
 * value back in. Both link handlers open their page through the hosting Activity.
 */
package app.profile.login

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import design.widget.AnnotationSpan
import design.widget.AnnotationText
import app.design.AppColors
import app.router.ProtocolPage
import profile.AppImages
import androidx.compose.ui.text.SpanStyle

//隐私协议选择框
@Composable
internal fun PrivacyInfo(
    agreed: Boolean,
    modifier: Modifier = Modifier,
    onCheckChanged: (Boolean) -> Unit
) {
    // Both link handlers need this Activity, so the cast throws ClassCastException if the row is
    // not hosted directly by an Activity.
    val context = LocalContext.current as Activity
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // Modifier order matters here: size(12.dp) comes before clickable, so the icon and its tap
        // area are both 12dp. The later size(30.dp) cannot enlarge them because it is bound by the
        // constraint that is already applied.
        Image(
            painter = if (agreed) {
                painterResource(id = AppImages.checked)
            } else {
                painterResource(id = AppImages.unchecked)
            },
            contentDescription = "",
            modifier = Modifier
                .clip(CircleShape)
                .size(12.dp)
                .clickable {
                    // This reports the negated flag rather than changing anything itself, so the
                    // caller decides whether the box actually becomes checked.
                    onCheckChanged(!agreed)
                }
                .size(30.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        // Plain BuilderSpans supply the connecting text. Each ClickableStyledSpan pairs a title in
        // the link colour with a handler that opens ProtocolPage.UserAgreement or
        // ProtocolPage.PrivacyPolicy.
        AnnotationText(
            style = TextStyle(fontSize = 11.sp, color = Color(0xFF666666)),
            items = listOf(
                AnnotationSpan.BuilderSpan { append("我已阅读并同意") },
                AnnotationSpan.ClickableStyledSpan(
                    spanStyle = SpanStyle(color = AppColors.linkColor()),
                    builder = { append("《用户协议》") },
                    onClick = {
                        ProtocolPage.UserAgreement.open(context)
                    }
                ),
                AnnotationSpan.BuilderSpan { append("和") },
                AnnotationSpan.ClickableStyledSpan(
                    spanStyle = SpanStyle(color = AppColors.linkColor()),
                    builder = { append("《隐私政策》") },
                    onClick = {
                        ProtocolPage.PrivacyPolicy.open(context)
                    }
                )
            )
        )
    }
}
