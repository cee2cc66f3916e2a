/*
 * Holds a composable that fills its space with a Box, draws the home background image across the
 * full width, then places the home tab screen content over it.
 */
package app.home.tab

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.home.DrawableRes2

object NewHomeTabFragmentSingletons {
  val `composable`: @Composable() () -> Unit = 
    @Composable {
      Box(modifier = Modifier.fillMaxSize()) {
        // aspectRatio derives height from width, so a 360dp-wide image is about 360 / 0.7505 ≈
        // 480dp tall.
        Image(painter = painterResource(id = DrawableRes2.homeBackground), contentDescription =
            "background", modifier = Modifier.fillMaxWidth().aspectRatio(0.7505003f))
        // Box stacks children in order, so this content draws on top of the image.
        HomeTabScreens.newHomeTabScreen()
      }
    }
}
