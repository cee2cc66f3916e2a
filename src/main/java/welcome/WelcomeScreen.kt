/*
 * Shows a one-time welcome page: a row of decorative images that float, a fading greeting and a
 * continue button that leads to the next route. One infinite transition moves the star and the
 * small planet in opposite directions, forever. A launched effect fades the three text lines and
 * then the button, one after another. Tapping the button logs a statistics event, reports through
 * the view model, opens the tool-info route and closes the hosting activity.
 */
package welcome

import android.app.Activity
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.binding.LocalAppStatistics
import app.design.AppColors
import app.design.AppFonts
import app.router.Route
import com.zalberia.xuance.feature.profile.v3.welcome.WelcomeViewModel
import design.widget.PerCornerRadiusShape
import design.widget.StatusBar
import design.widget.clickWithRipple
import kotlinx.coroutines.delay
import profile.AppImages

@Composable
fun WelcomeScreen(
    model: WelcomeViewModel = hiltViewModel(),
) {
    // The cast throws if the composition is not hosted directly by an Activity context, so this
    // screen must be set as an activity's content; the activity is needed later to open the next
    // route and to finish.
    val activity = LocalContext.current as Activity
    val appStatistics = LocalAppStatistics.current

    // Both offsets share this one transition and the same 3000 ms tween, so they stay in step.
    // Star and planet ranges are mirrored, so their values always sum to zero: when the star is at
    // -20 the planet is at +20, and the reverse.
    val moveTransition = rememberInfiniteTransition(label = "moveAnimate")
    //[-20，20]
    val starOffsetY by moveTransition.animateFloat(
        initialValue = -20f,
        targetValue = 20f,
        animationSpec = infiniteRepeatable(
            animation = tween(3000),
            repeatMode = RepeatMode.Reverse
        ), label = "starAnimate"
    )
    //[20,-20]
    val plantOffsetY by moveTransition.animateFloat(
        initialValue = 20f,
        targetValue = -20f,
        animationSpec = infiniteRepeatable(
            animation = tween(3000),
            repeatMode = RepeatMode.Reverse
        ), label = "plantAnimate"
    )
    // 各文字渐显透明度
    val hiAlpha = remember { Animatable(0f) }
    // Each Animatable is remembered so recomposition does not reset an alpha that has already
    // faded in.
    val questionAlpha = remember { Animatable(0f) }
    val subtitleAlpha = remember { Animatable(0f) }
    val buttonAlpha = remember { Animatable(0f) }
    // Keyed on Unit, this runs once when the screen enters composition. Each animateTo suspends
    // until it ends, so the fades run in series: greeting 800–1600 ms, question 1600–2400 ms,
    // subtitle 2400–3200 ms, button 3200–4000 ms.
    LaunchedEffect(Unit) {
        delay(800)
        hiAlpha.animateTo(1f, tween(800))
        questionAlpha.animateTo(1f, tween(800))
        subtitleAlpha.animateTo(1f, tween(800))
        buttonAlpha.animateTo(1f, tween(800))
    }

    Column(
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth()
    ) {
        StatusBar()

        // Offsets change only where an image is drawn, not its layout size. So the Box height
        // comes from the largest padding plus size, which is the bottom planet: 296 + 68 = 364 dp.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The animated value is read in dp, so this planet drifts 20 dp above and below its
            // padded spot. It is also tilted 15 degrees.
            Image(
                painter = painterResource(AppImages.planetSmall),
                contentDescription = "planet",
                modifier = Modifier
                    .padding(top = 75.dp, end = 43.dp)
                    .align(Alignment.TopEnd)
                    .offset(y = plantOffsetY.dp)
                    .rotate(15f)
                    .width(width = 50.dp)
                    .height(height = 35.dp)
            )
            Image(
                painter = painterResource(AppImages.star),
                contentDescription = "star",
                modifier = Modifier
                    .padding(start = 44.dp, top = 145.dp)
                    .align(Alignment.TopStart)
                    .offset(y = starOffsetY.dp)
                    .size(61.dp)
            )
            // The large planet and the bottom planet have no offset, so they stay still while the
            // other two drift.
            Image(
                painter = painterResource(AppImages.planetLarge),
                contentDescription = "planet",
                modifier = Modifier
                    .padding(top = 135.dp, end = 88.dp)
                    .align(Alignment.TopEnd)
                    .width(width = 138.dp)
                    .height(height = 163.dp)
            )
            // The Box is 364 dp tall and this image fills the bottom 68 dp of it, so BottomStart
            // places it at the same spot its 296 dp top padding gives.
            Image(
                painter = painterResource(AppImages.planetBottom),
                contentDescription = "planet",
                modifier = Modifier
                    .padding(start = 71.dp, top = 296.dp)
                    .align(Alignment.BottomStart)
                    .size(68.dp)
            )
        }

        // The two padding calls add up: 48 dp above and 39 dp on each side. The alpha is applied
        // first, so it covers the whole padded text.
        Text(
            text = "👋 Hi， ",
            modifier = Modifier
                .alpha(hiAlpha.value)
                .padding(top = 48.dp)
                .padding(horizontal = 39.dp),
            color = Color.Black,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = AppFonts.fontFamily,
        )
        Spacer(Modifier.size(6.dp))
        Text(
            text = "今天的心情还好吗？",
            modifier = Modifier
                .alpha(questionAlpha.value)
                .padding(horizontal = 39.dp),
            color = Color.Black,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFonts.fontFamily,
        )
        Spacer(Modifier.size(26.dp))
        Text(
            text = "欢迎来到，不用解释就能被理解的地方。",
            modifier = Modifier
                .alpha(subtitleAlpha.value)
                .padding(horizontal = 39.dp),
            color = AppColors.secondaryText(),
            fontSize = 16.sp,
        )

        Spacer(Modifier.size(118.dp))
        // Clipping to CircleShape before the background is drawn, at a height of 48 dp, gives the
        // button fully rounded 24 dp ends. The 14 dp padding is applied before the clip, so it
        // stays outside the button.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .fillMaxWidth()
                .alpha(buttonAlpha.value)
                .padding(horizontal = 14.dp)
                .clip(CircleShape)
                .background(AppColors.primaryButton(), PerCornerRadiusShape(1.dp, 100.dp, 100.dp,100.dp,100.dp))
                .height(48.dp)
                .clickWithRipple {
                    // The event is logged and the welcome is reported before the route changes,
                    // and the activity is finished last. This keeps the activity usable for
                    // Route.ToolInfo.open.
                    appStatistics.onEvent("native_welcome_goon")

                    model.reportWelcome()
                    Route.ToolInfo.open(activity)
                    // Finishing removes this screen from the back stack, so pressing back from the
                    // next page does not return here.
                    activity.finish()
                }
        ) {
            Text(
                text = "继续",
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = AppFonts.fontFamily,
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }
}
