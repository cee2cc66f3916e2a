/*
 * Provides a shared loading indicator for dialogs. It is a 100 dp box that plays a Lottie
 * animation from the app assets and loops it for as long as it stays on screen.
 */
package design.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

object DialogWidgetSingletons {
    val loadingLambda: @Composable BoxScope.() -> Unit = {
        Box(
            Modifier.size(100.dp),
            contentAlignment = Alignment.TopStart
        ) {
            val spec = LottieCompositionSpec.Asset("lottie/loading.json")
            // The composition loads asynchronously and is null until the asset is parsed, so the
            // first frames draw nothing.
            val composition by rememberLottieComposition(spec)
            // Int.MAX_VALUE iterations make it repeat indefinitely. Centring it in a box of the
            // same size leaves the outer TopStart alignment with no visible effect.
            LottieAnimation(
                composition = composition,
                modifier = Modifier.size(100.dp).align(Alignment.Center),
                iterations = Int.MAX_VALUE
            )
        }

    }
}
