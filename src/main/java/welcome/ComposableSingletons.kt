/*
 * Holds two composable lambdas for the welcome screen. lambda2 wraps lambda1 in AppTheme, and
 * lambda1 draws a background image with WelcomeScreen over it. As object fields, each is created
 * once and reused.
 */
package welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.design.AppTheme
import profile.AppImages

internal object ComposableSingletons {
    internal val lambda1: @Composable () -> Unit =
        {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                Image(
                    painter = painterResource(AppImages.welcomeBackground),
                    contentDescription = "background",
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .aspectRatio(375f / 812f),
                )
                // Drawn after the image in the same Box, so it sits on top of the background.
                WelcomeScreen()
            }
        }

    internal val lambda2: @Composable () -> Unit =
        {
            AppTheme(content = lambda1)
        }
}
