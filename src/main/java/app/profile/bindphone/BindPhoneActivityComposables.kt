/*
 * Composable content for the bind-phone activity: lambda2 wraps lambda1 in XTheme, and lambda1
 * stacks the bind-phone screen over a background image pinned to the top-left.
 */
package app.profile.bindphone

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.design.XTheme
import profile.AppImages

internal object BindPhoneActivityComposables {
    val lambda1: @Composable () -> Unit = { 
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(AppImages.bindPhoneBackground),
                    contentDescription = "background",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(0.46182266f)
                )
                // Placed after the Image in the same Box, so the screen draws over the background.
                BindPhoneScreen()
            }
        }
    val lambda2: @Composable () -> Unit = { 
            XTheme(lambda1)
        }
}
