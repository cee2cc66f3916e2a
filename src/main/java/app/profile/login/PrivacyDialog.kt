/*
 * Shows a bottom sheet asking the user to accept the user agreement and privacy policy, with a
 * title, a sentence whose two bracketed titles are tappable links, and a row of "disagree" and
 * "agree" buttons. Visibility and every outcome are left to the caller through the visible flag
 * and the three callbacks, so the dialog keeps no state of its own.
 */
package app.profile.login

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.AppColors
import app.router.ProtocolPage.PrivacyPolicy
import app.router.ProtocolPage.UserAgreement
import design.widget.AnnotationText
import design.widget.BottomWidget
import design.widget.AnnotationSpan.BuilderSpan
import design.widget.AnnotationSpan.ClickableStyledSpan
import design.widget.clickWithRipple

@Composable
fun PrivacyDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    // Precondition: the dialog must be composed where LocalContext is an Activity, otherwise this
    // cast throws; the Activity is captured once and used by both link clicks below.
    val activity = LocalContext.current as Activity
    // visible and onDismiss go straight to BottomWidget, so dismissing is reported separately from
    // the two button callbacks. Only the top corners are rounded, at 16dp.
    BottomWidget(
        visible = visible,
        onDismiss = onDismiss,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth()
            .background(Color.White, shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = Modifier.padding(top = 24.dp),
                text = "用户协议及隐私保护",
                fontWeight = FontWeight.SemiBold,
                fontSize = 18.sp,
                color = Color(0xFF222222)
            )
            // The four spans join in list order into a single sentence. Only the two title spans
            // are clickable, and they use the link colour rather than the body colour from the
            // TextStyle.
            AnnotationText(
                style = TextStyle(
                    color = AppColors.textBody(),
                    fontSize = 14.sp
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .padding(horizontal = 14.dp),
                items = listOf(
                    BuilderSpan { append("我已阅读并同意") },
                    ClickableStyledSpan(
                        spanStyle = SpanStyle(
                            color = AppColors.link()
                        ),
                        { append("《用户协议》") },
                        onClick = {
                            UserAgreement.open(activity)
                        }
                    ),
                    BuilderSpan { append("和") },
                    ClickableStyledSpan(
                        spanStyle = SpanStyle(
                            color = AppColors.link()
                        ),
                        { append("《隐私政策》") },
                        onClick = {
                            PrivacyPolicy.open(activity)
                        }
                    )
                )
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The row is 48dp tall, and each child uses fillMaxHeight, so both buttons come out
            // 48dp high. The equal weights split the width between the two buttons.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = 14.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {
                // clip comes before background and clickWithRipple, so both the grey fill and the
                // ripple are confined to the pill shape. Tapping it only calls onCancel and leaves
                // hiding the dialog to the caller.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .clip(CircleShape)
                        .background(Color(0xFFF5F5F5))
                        .weight(1f)
                        .clickWithRipple(
                            color = Color.Black,
                            onClick = {
                                onCancel()
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "不同意",
                        color = Color(0xFF666666),
                        fontSize = 16.sp
                    )
                }

                // The 8dp start padding is applied before clip, background and click, so it forms
                // an uncoloured, untappable gap inside this weighted slot. That makes the agree
                // pill 8dp narrower than the disagree pill. For example, if each slot is 160dp
                // wide, the visible pill here is 152dp.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(start = 8.dp)
                        .clip(CircleShape)
                        .background(AppColors.primary())
                        .weight(1f)
                        .clickWithRipple(
                            color = Color.White,
                            onClick = {
                                onConfirm()
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "同意",
                        color = Color.White,
                        fontSize = 16.sp
                    )
                }
            }
            // Bottom spacing matches the 24dp gap above the buttons.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
