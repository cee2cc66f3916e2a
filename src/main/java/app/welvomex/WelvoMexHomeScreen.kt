/*
 * Draws a full-screen page with a cropped background image, a top bar showing a logo and the
 * user's nickname and round avatar, and a bordered button near the bottom edge. Data flows one
 * way: the view model's uiState is collected as Compose state, so each new emission recomposes the
 * nickname text and avatar image. Tapping the bottom button calls TeenModelActivity.start with the
 * hosting Activity. The screen must therefore be composed inside an Activity context.
 */
package app.welvomex

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.core.ResourceHelper
import app.design.AppFonts
import app.home.DrawableRes2
import app.home.StringRes2
import com.zalberia.xuance.feature.home.welvomex.WelvoMexHomeViewModel
import com.zalberia.xuance.feature.home.welvomex.TeenModelActivity
import design.widget.AppActionBar
import design.widget.NetworkImage
import design.widget.StatusBarBackground
import design.widget.StatusBar
import design.widget.borderStyle
import design.widget.clickWithRipple

@Composable
fun WelvoMexHomeScreen(model: WelvoMexHomeViewModel = hiltViewModel()) {

    StatusBarBackground()

    // The initial WelvoMexHomeUiState is shown until the flow first emits, so the nickname and
    // avatar start at their defaults.
    val state by model.uiState.collectAsState(WelvoMexHomeUiState())

    // The cast throws a ClassCastException if the composition's context is not itself an Activity,
    // such as a wrapped context.
    val activity = LocalContext.current as Activity

    // Children are drawn in order, so the background sits underneath and the bottom button,
    // declared last, is drawn on top.
    Box(modifier = Modifier.fillMaxSize()) {
        // Crop scales the image to cover the whole screen while keeping its aspect ratio, trimming
        // whatever overflows.
        Image(
            painter = painterResource(DrawableRes2.welvoMexBackground),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            StatusBar()
            // The logo is aligned to the start of the bar and the Row to its end, so a long
            // nickname can grow toward the logo.
            AppActionBar {
                Image(
                    painter = painterResource(DrawableRes2.actionBarLogo),
                    contentDescription = stringResource(StringRes2.logoDescription),
                    modifier = Modifier
                        .padding(start = 14.dp)
                        .size(width = 67.dp, height = 24.dp)
                        .align(Alignment.CenterStart),
                    contentScale = ContentScale.Crop,
                )
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .align(Alignment.CenterEnd)
                        .padding(end = 14.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = state.nickname,
                        modifier = Modifier
                            .padding(end = 4.dp),
                        color = Color.Black,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    // Clipping comes before the border, so both follow the same 28dp circle: the
                    // image is cut round and the 1dp black ring traces its edge.
                    NetworkImage(
                        url = state.avatar,
                        modifier = Modifier
                            .size(28.dp)
                            .clip(CircleShape)
                            .border(1.dp, Color.Black, CircleShape)
                    )
                }
            }
        }

        // Modifiers apply in order: 86dp bottom and 14dp side padding come first, so the 48dp-high
        // border and the ripple click area cover only the inner box, not the padding around it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = 86.dp)
                .padding(horizontal = 14.dp)
                .height(48.dp)
                .borderStyle(strokeWidth = 2.dp)
                .clickWithRipple {
                    TeenModelActivity.start(activity)
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "\u672a\u6210\u5e74\u4eba\u6a21\u5f0f\u8bbe\u7f6e",
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = AppFonts.fontFamily
            )
        }
    }
}
