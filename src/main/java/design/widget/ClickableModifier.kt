/*
 * Adds a time-based debounce to click handling in Compose, either as a Box that dims while pressed
 * or as modifiers over clickable, with no indication or with a ripple. Every path checks and
 * updates the single file-level lastClickTime, so the window is shared: a tap accepted on one
 * element blocks taps on every other debounced element until debounceMillis passes. clickNoEffect
 * and clickWithRipple each remember their own MutableInteractionSource and pass it to
 * debouncedClickable, which wraps onClick and hands it to clickable.
 */
package design.widget

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role

/**
 * - 效果：按下时整体透明度 50%，松手恢复；带 0.5s 防抖
 */
@Composable
fun PressAlphaBox(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    debounceMillis: Long = 500L,
    content: @Composable () -> Unit
) {
    // This remembered press flag is read inside the graphicsLayer block, so changing it redraws
    // the box at alpha 0.5 or 1.0.
    val pressed = remember { mutableStateOf(false) }
    Box(
        modifier = modifier
            .graphicsLayer { alpha = if (pressed.value) 0.5f else 1.0f }
            .pointerInput(onClick, debounceMillis) {
                // The block is keyed on onClick and debounceMillis, so the detector restarts with
                // the new values when either one changes.
                detectTapGestures(
                    onPress = {
                        pressed.value = true
                        try {
                            // awaitRelease throws when the gesture is cancelled, and the finally
                            // block still clears the flag so the box does not stay dimmed.
                            awaitRelease()
                        } finally {
                            pressed.value = false
                        }
                    },
                    onTap = {
                        val now = System.currentTimeMillis()
                        if (now - lastClickTime >= debounceMillis) {
                            // With lastClickTime at 1000 and debounceMillis at 500, a tap at 1400
                            // is dropped, while a tap at 1500 runs and stores 1500.
                            lastClickTime = now
                            onClick()
                        }
                    }
                )
            },
        contentAlignment = androidx.compose.ui.Alignment.TopStart
    ) {
        content()
    }
}

// 所有防抖点击共用的上次点击时间
private var lastClickTime = 0L

/**
 * 无点击效果的防抖点击
 */
@Composable
fun Modifier.clickNoEffect(enabled: Boolean = true, onClick: () -> Unit) = this.then(
    Modifier.debouncedClickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled,
        onClick = onClick
    )
)

/**
 * 带波纹效果的
 * @param color 波纹颜色
 */
@Composable
fun Modifier.clickWithRipple(
    enabled: Boolean = true,
    color: Color = Color.Unspecified,
    onClick: () -> Unit
) = this.then(
    Modifier.debouncedClickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = ripple(
            color = color      // 自定义颜色
        ),
        enabled = enabled,
        onClick = onClick
    )
)

/**
 * 距上次点击不足 debounceMillis 时忽略本次点击
 */
fun Modifier.debouncedClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean = true,
    label: String? = null,
    role: Role? = null,
    debounceMillis: Long = 300L,
    onClick: () -> Unit,
) = composed {
    // The lambda is rebuilt only when debounceMillis or onClick changes, so clickable gets the
    // same action across recompositions.
    val action = remember(debounceMillis, onClick) {
        {
            val now = System.currentTimeMillis()
            // This check reads the same shared timestamp as PressAlphaBox, but its default window
            // is 300 ms instead of 500.
            if (now - lastClickTime >= debounceMillis) {
                lastClickTime = now
                onClick()
            }
        }
    }
    // enabled, label and role go to clickable unchanged, and only onClick is wrapped.
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = label,
        role = role,
        onClick = action
    )
}
