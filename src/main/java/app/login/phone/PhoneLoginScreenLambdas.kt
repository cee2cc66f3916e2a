/*
 * Holds one composable that draws a 16sp Chinese prompt asking for the phone number, in
 * AppColors.placeholderColor().
 */
package app.login.phone

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.design.AppColors

object PhoneLoginScreenLambdas {
    val lambda1: @Composable () -> Unit = @Composable {
        Text(
            text = "请输入手机号码",
            color = AppColors.placeholderColor(),
            fontSize = 16.sp
        )
    }
}
