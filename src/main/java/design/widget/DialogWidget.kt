/*
 * Shows modal overlays in three placements: a panel that slides down from the top, one that slides
 * up from the bottom, and a centred one that fades in. Each draws a full-size background that
 * fades in and out, with a content layer on top of it. While shown, the back button and taps on
 * the background call the dismiss callback, and the soft keyboard is hidden. CenterLoading puts a
 * loading indicator in the centred overlay.
 */
package design.widget

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import app.design.AppColors
import app.monitor.hideKeyboard

/**
 * Shows a top panel and backdrop while visible is true. The caller owns the visible state, so
 * onDismiss must set it to false for the panel to close.
 */
@Composable
fun TopWidget(
    visible: Boolean,
    onDismiss: () -> Unit,
    backgroundColor: Color = AppColors.background(),
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    // 显示时隐藏键盘
    HideKeyboardWhenShown(visible)

    // 背景
    AnimatedVisibility(visible = visible, enter = fadeIn(), exit = fadeOut()) {
        // Declared before the content Box, so it is drawn beneath the panel and only gets taps
        // that fall outside it.
        Box(
            Modifier
                .fillMaxSize()
                .background(backgroundColor)
                .clickNoEffect(onClick = onDismiss)
        )
    }
    // 内容
    Box(modifier = Modifier.fillMaxSize()) {
        // 后退逻辑
        BackHandler(enabled = visible, onBack = onDismiss)

        // 内容态
        AnimatedVisibility(
            visible = visible,
            enter = slideInVertically(initialOffsetY = { -it }),
            exit = slideOutVertically(targetOffsetY = { -it }),
            modifier = Modifier.align(Alignment.TopCenter)
        ) {
            // The caller's modifier styles only this inner Box. The full-screen Box and the
            // backdrop do not take it.
            Box(
                modifier = modifier
            ) {
                // 拦截点击，防止穿透到背景
                Spacer(Modifier.matchParentSize().clickNoEffect {})
                // 内容
                content()
            }
        }
    }
}

/**
 * Works like TopWidget, but the panel is anchored to the bottom and slides from below.
 */
@Composable
fun BottomWidget(
    visible: Boolean,
    onDismiss: () -> Unit,
    backgroundColor: Color = AppColors.background(),
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    // The keyed effect runs when visible changes, so the keyboard is hidden each time the panel
    // opens.
    HideKeyboardWhenShown(visible)
    // 背景
    AnimatedVisibility(visible = visible, enter = fadeIn(), exit = fadeOut()) {
        // The backdrop takes the full size, whatever the panel's size.
        Box(
            Modifier
                .fillMaxSize()
                .background(backgroundColor)
                .clickNoEffect(onClick = onDismiss)
        )
    }
    // 内容
    Box(modifier = Modifier.fillMaxSize()) {
        // 后退逻辑
        BackHandler(enabled = visible, onBack = onDismiss)

        // 内容态
        AnimatedVisibility(
            visible = visible,
            enter = slideInVertically(initialOffsetY = { it }),
            exit = slideOutVertically(targetOffsetY = { it }),
            modifier = Modifier.align(Alignment.BottomCenter)
        ) {
            // For a panel 300 px tall, the slide starts at offset +300, just under its
            // bottom-aligned slot, and moves to 0.
            Box(
                modifier = modifier
            ) {
                // 拦截点击，防止穿透到背景
                Spacer(Modifier.matchParentSize().clickNoEffect {})
                // 内容
                content()
            }
        }
    }
}

/**
 * The two flags decide whether back and backdrop taps dismiss. With either flag false, that input
 * is still taken but does nothing.
 */
@Composable
fun CenterWidget(
    visible: Boolean,
    onDismiss: () -> Unit,
    dismissOnBack: Boolean = true,
    dismissOnClick: Boolean = true,
    backgroundColor: Color = AppColors.background(),
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    // 显示时隐藏键盘
    HideKeyboardWhenShown(visible)

    // 背景
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The click handler stays attached when dismissOnClick is false, so backdrop taps never
        // reach the views behind the overlay.
        Box(
            Modifier
                .fillMaxSize()
                .background(backgroundColor)
                .clickNoEffect {
                    if (dismissOnClick) {
                        onDismiss()
                    }
                }
        )
    }
    // 内容
    Box(modifier = Modifier.fillMaxSize()) {
        // 后退逻辑
        BackHandler(enabled = visible) {
            // The handler is enabled whenever the overlay is visible, so with dismissOnBack false
            // the back press is consumed and does nothing.
            if (dismissOnBack) {
                onDismiss()
            }
        }

        // 内容态
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(),
            exit = fadeOut(),
            modifier = Modifier.align(Alignment.Center)
        ) {
            // Fades in place and is centred in the full-screen Box.
            Box(
                modifier = modifier
            ) {
                // 拦截点击，防止穿透到背景
                Spacer(Modifier.matchParentSize().clickNoEffect {})
                // 内容
                content()
            }
        }
    }
}

/**
 * A centred overlay with a transparent backdrop: the screen behind stays visible but cannot be
 * tapped.
 */
@Composable
fun CenterLoading(
    visible: Boolean,
    onDismiss: () -> Unit,
    dismissOnBack: Boolean = true,
    dismissOnClick: Boolean = true
) {
    return CenterWidget(
        visible = visible,
        onDismiss = onDismiss,
        dismissOnBack = dismissOnBack,
        dismissOnClick = dismissOnClick,
        backgroundColor = Color.Transparent
    ) {
        // Placed inside the centred content box.
        Loading()
    }
}

/**
 * Called by each overlay with its visible flag. It does work only on the change to true.
 */
@Composable
private fun HideKeyboardWhenShown(visible: Boolean) {
    // Falls back to null when the composition's context is not an Activity.
    val activity = LocalContext.current as? Activity
    val keyboardController = LocalSoftwareKeyboardController.current
    LaunchedEffect(visible) {
        if (visible) {
            if (activity != null) {
                activity.hideKeyboard()
            } else {
                // Used only when no Activity is found. The controller may also be null, in which
                // case nothing is hidden.
                keyboardController?.hide()
            }
        }
    }
}
