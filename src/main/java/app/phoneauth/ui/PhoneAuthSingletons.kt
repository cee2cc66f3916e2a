/*
 * Builds the phone-code screen as composable lambdas held in a singleton. codeContent wraps
 * backgroundContent in XTheme. backgroundContent stacks PhoneAuthCodeScreen over a background
 * image inside a full-size box.
 */
package app.phoneauth.ui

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

object PhoneAuthSingletons {
    val backgroundContent: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The width fills the box and aspectRatio sets the height, so a box 375 wide gives an
            // image 812 tall. The image is declared before the screen, so the Box draws the screen
            // on top of it.
            Image(
                painterResource(id = AppImages.bg_phone_auth),
                "background",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(375f / 812f),
            )
            PhoneAuthCodeScreen()
        }
    }

    val codeContent: @Composable () -> Unit = {
        XTheme(content = backgroundContent)
    }
}
