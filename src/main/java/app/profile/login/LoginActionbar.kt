/*
 * Draws the login screen's action bar with a 24dp back icon aligned to its start edge. Tapping the
 * icon finishes the hosting Activity, which closes the screen instead of navigating to another
 * one.
 */
package app.profile.login

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import design.widget.AppActionbar
import design.widget.clickWithRipple
import profile.AppImages

@Composable
fun LoginActionbar() {
    // This requires the composable to be hosted directly by an Activity, because any other local
    // Context makes the cast throw ClassCastException.
    val context = LocalContext.current as Activity
    AppActionbar {
        Image(
            painter = painterResource(id = AppImages.back),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(24.dp)
                .clickWithRipple {
                    context.finish()
                },
            contentScale = ContentScale.Crop
        )
    }
}
