/*
 * Defines horizontal slide transitions and a NavGraphBuilder helper that registers a route with
 * them. Forward navigation slides the new screen in from the right while the old one leaves to the
 * left, and popping reverses both directions. Every transition runs for 300 ms.
 */
package app.design

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/**
 * The lambda turns the full width into the start offset. For a 1080 px screen, the screen enters
 * from x = +1080 and slides to 0.
 */
val enterForward: EnterTransition = slideInHorizontally(animationSpec = tween(300)) { it }
/**
 * A negative full width pushes the outgoing screen off to the left, for example to x = -1080.
 */
val exitForward: ExitTransition = slideOutHorizontally(animationSpec = tween(300)) { -it }
val enterBackward: EnterTransition = slideInHorizontally(animationSpec = tween(300)) { -it }
val exitBackward: ExitTransition = slideOutHorizontally(animationSpec = tween(300)) { it }

/**
 * Registers a destination whose forward and pop animations are fixed to the four slides above, so
 * callers supply only the route, its arguments and the content.
 */
fun NavGraphBuilder.addComposable(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    composable(
        route = route,
        arguments = arguments,

        enterTransition = { enterForward },
        exitTransition = { exitForward },
        popEnterTransition = { enterBackward },
        popExitTransition = { exitBackward },
    ) {
        // Passes the back stack entry to the caller's content, keeping the AnimatedContentScope
        // receiver.
        content(it)
    }
}
