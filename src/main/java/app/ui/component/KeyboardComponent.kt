package app.ui.component

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imeAnimationTarget
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

/**
 * Composable function to track keyboard state (expanded or collapsed).
 *
 * It uses `WindowInsets.ime` insets and an `OnGlobalLayoutListener` on the window visible
 * display frame, both with debounced updates.
 *
 * @return A State wrapping KeyboardState.
 */
@Composable
fun rememberKeyboardExpandedState(): State<KeyboardState> {
    // Read inside snapshotFlow, so each change in the bottom ime inset re-emits.
    val ime = WindowInsets.ime
    val navigationBars = WindowInsets.navigationBars
    val density = LocalDensity.current
    val view = LocalView.current

    // No keys, so the producer runs once while this stays in composition. The state stays
    // COLLAPSED until a path reports otherwise.
    return produceState(initialValue = KeyboardState.COLLAPSED) {
        // Shared by both detection paths, so an update from either one suppresses the other for
        // the next 16 ms.
        var lastUpdateTime = 0L

        // React to ime insets changes
        launch {
            snapshotFlow { ime.getBottom(density) }.collect { imeBottom ->
                val currentTime = System.currentTimeMillis()
                // Debounce: avoid updates too frequent (e.g., < 16ms)
                if (currentTime - lastUpdateTime < 16) return@collect

                // Any nonzero bottom inset counts as EXPANDED.
                val newState = if (imeBottom > 0) KeyboardState.EXPANDED else KeyboardState.COLLAPSED
                // lastUpdateTime only moves when the state actually changes.
                if (value != newState) {
                    lastUpdateTime = currentTime
                    value = newState
                }
            }
        }

        // Second detection path based on the window visible display frame
        val listener: ViewTreeObserver.OnGlobalLayoutListener
        val rect = Rect()
        // Captured on the first layout pass and kept afterwards, so later root height changes do
        // not move the baseline.
        var lastRootHeight = 0
        var hasInitialized = false // Track if we've done an initial check

        listener = ViewTreeObserver.OnGlobalLayoutListener {
            try {
                view.getWindowVisibleDisplayFrame(rect)
                val rootHeight = view.rootView.height

                // Initialize the full screen height, ensure lastRootHeight is not 0
                if (lastRootHeight == 0) {
                    lastRootHeight = rootHeight
                }

                // Calculate the height occupied by the keyboard
                val keyboardHeight = maxOf(0, lastRootHeight - rect.bottom - navigationBars.getBottom(density))
                val currentTime = System.currentTimeMillis()

                // Debounce for the layout listener as well
                 if (currentTime - lastUpdateTime < 16) return@OnGlobalLayoutListener

                // Start evaluating once more than a second has passed since the last update
                if (!hasInitialized && currentTime - lastUpdateTime > 1000) {
                    hasInitialized = true
                }

                // Until initialized, a layout pass only seeds lastRootHeight and leaves the state
                // unchanged.
                if (hasInitialized) {
                    // Example: a root height of 2400 px and a visible bottom of 1500 px give 900
                    // px, which is above 100, so EXPANDED. Heights up to 100 px count as
                    // COLLAPSED.
                    val newState = if (keyboardHeight > 100) {
                        KeyboardState.EXPANDED
                    } else {
                        KeyboardState.COLLAPSED
                    }

                    if (value != newState) {
                        lastUpdateTime = currentTime
                        value = newState
                    }
                }
            } catch (e: Exception) {
                // Handle any exceptions during layout changes
            }
        }

        // The finally block below removes this same instance.
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)

        // Keep the effect alive until disposal, then detach the listener
        try {
            // Suspends until the produceState scope is cancelled, which runs the finally block.
            awaitCancellation()
        } finally {
            try {
                view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            } catch (e: Exception) {
                // Ignore exceptions during cleanup
            }
        }

    }.also { state ->
        DisposableEffect(view) {
            onDispose {
                // Removes a separately created listener instance, which was never added
                try {
                    val rect = Rect()
                    val listener = ViewTreeObserver.OnGlobalLayoutListener {
                        view.getWindowVisibleDisplayFrame(rect)
                    }
                    view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                } catch (e: Exception) {
                    // Handle exceptions during cleanup
                }
            }
        }
    }
}

/**
 * Tracks the largest keyboard height seen, in pixels. It starts at fallbackHeight converted with
 * the current density, e.g. 300 dp at density 2.75 gives 825 px.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun rememberKeyboardMaxHeight(fallbackHeight: Dp = 300.dp): State<Int> {
    val ime = WindowInsets.ime
    val imeAnimationTarget = WindowInsets.imeAnimationTarget
    val navigationBars = WindowInsets.navigationBars
    val density = LocalDensity.current
    val view = LocalView.current
    val fallbackHeightPx = with(density) { fallbackHeight.toPx() }.toInt()

    // The producer restarts when the insets objects or the view change.
    return produceState(initialValue = fallbackHeightPx, ime, imeAnimationTarget, view) {
        launch {
            // Use snapshotFlow to react to changes in IME bottom insets
            snapshotFlow { Triple(ime.getBottom(density), imeAnimationTarget.getBottom(density), imeAnimationTarget.getBottom(density) > 0) }
                .collect { (currentBottom, animationTarget, isMoving) ->
                    when {
                        // Grow to the current keyboard height
                        currentBottom > 0 && currentBottom > value -> value = currentBottom
                        // Grow to the animation target height while the keyboard is moving
                        isMoving && animationTarget > 0 && animationTarget > value -> value = animationTarget
                        // Replace the fallback with the first real keyboard height
                        value == fallbackHeightPx && currentBottom > 0 -> value = currentBottom
                    }
                }
        }

        // Second detection path based on the window visible display frame
        val rect = Rect()
        var lastRootHeight = 0
        // Last height written by the listener. The fallback branch uses it to skip rewriting an
        // unchanged height.
        var maxKeyboardHeight = 0

        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            try {
                view.getWindowVisibleDisplayFrame(rect)
                val rootHeight = view.rootView.height

                if (lastRootHeight == 0) {
                    lastRootHeight = rootHeight
                }

                // Same baseline as above: 2400 px root minus a 1500 px visible bottom gives 900
                // px.
                val currentKeyboardHeight = maxOf(0, lastRootHeight - rect.bottom - navigationBars.getBottom(density))

                // At or below the fallback, the value follows heights above 100 px in either
                // direction. Above the fallback it only grows.
                if (value <= fallbackHeightPx && currentKeyboardHeight > 100) {
                    // Still at or below the fallback: follow the visible keyboard height
                    if (currentKeyboardHeight != maxKeyboardHeight) {
                        maxKeyboardHeight = currentKeyboardHeight
                        value = currentKeyboardHeight
                    }
                } else if (currentKeyboardHeight > value) {
                    // Otherwise only grow past the current value
                    maxKeyboardHeight = currentKeyboardHeight
                    value = currentKeyboardHeight
                }

            } catch (e: Exception) {
                // Ignore potential exceptions
            }
        }

        // The finally block below removes this same instance.
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)

        // Keep the effect alive until disposal, then detach the listener
        try {
            awaitCancellation()
        } finally {
            try {
                view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            } catch (e: Exception) {
                // Ignore exceptions during cleanup
            }
        }
    }.also { state ->
        DisposableEffect(view) {
            onDispose {
                // Removes a separately created listener instance, which was never added
                try {
                    val rect = Rect()
                    val listener = ViewTreeObserver.OnGlobalLayoutListener {
                        view.getWindowVisibleDisplayFrame(rect)
                    }
                    view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                } catch (e: Exception) {
                    // Handle exceptions during cleanup
                }
            }
        }
    }
}
