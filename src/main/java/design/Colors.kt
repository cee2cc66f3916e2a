/*
 * Shared Compose colours: three come from AppColors, and the input background is fixed white with
 * alpha 0x1A.
 */
package design

import androidx.compose.ui.graphics.Color
import app.design.AppColors

val AccentColor: Color = AppColors.accentColor()
val PrimaryButtonColor: Color = AppColors.primaryButton()
val inputBackgroundColor: Color = Color(0x1AFFFFFF)
val secondaryTextColor: Color = AppColors.secondaryTextColor()
