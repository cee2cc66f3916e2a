package design.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The shared loading animation (lottie/loading.json), as CenterLoading shows it. */
@Composable
fun Loading(modifier: Modifier = Modifier) {
    Box(modifier) {
        DialogWidgetSingletons.loadingLambda(this)
    }
}
