/*
 * Holds the composable bodies for the phone login activity. lambda2 passes lambda1 to XTheme as
 * its content. lambda1 fills the screen with a Box that shows a full-width background image pinned
 * to the top-left, with PhoneLoginV3Screen over it.
 */
package app.login.phone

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

object PhoneLoginActivityLambdas {
    val lambda1: @Composable () -> Unit = @Composable {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(AppImages.phoneLoginBackground),
                contentDescription = "background",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.46182266f)
            )
            // Declared after the Image, so the Box draws the login screen on top of the
            // background.
            PhoneLoginV3Screen()
        }
    }

    val lambda2: @Composable () -> Unit = @Composable {
        XTheme(lambda1)
    }
}
