/*
 * Holds two fixed 16sp labels for the bind-phone screen, drawn in the primary text colour: one
 * asks for the phone number and one asks for the verification code.
 */
package app.profile.bindphone

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.design.AppColors

internal object BindPhoneScreenComposables {
    val lambda1: @Composable () -> Unit = {
            Text(
                text = "请输入手机号码",
                color = AppColors.textPrimary(),
                fontSize = 16.sp
            )
        }
    val lambda2: @Composable () -> Unit = {
            Text(
                text = "请输入验证码",
                color = AppColors.textPrimary(),
                fontSize = 16.sp
            )
        }
}
