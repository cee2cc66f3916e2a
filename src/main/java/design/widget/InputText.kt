/*
 * Wraps BasicTextField, taking the background, text and cursor colours from a Material
 * TextFieldColors but none of its sizing. An explicit colour in textStyle wins, and only an
 * unspecified one falls back to the colours' text colour through takeOrElse. The decoration box
 * stacks the placeholder under the inner field: vertically centred for single-line fields,
 * top-aligned otherwise.
 */
package design.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.TextStyle

/**
 * A text field without the Material field's minimum size and inner padding: the text, the cursor and the
 * placeholder (shown while the value is empty) in the colours of [colors].
 */
@Composable
fun InputText(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default,
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
    placeholder: @Composable () -> Unit = {},
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
) {
    // Background and text colours are read for the enabled state, and the cursor colour for the
    // non-error state. Disabled and error colours in colors are never used.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.background(colors.backgroundColor(true).value),
        textStyle = textStyle.merge(TextStyle(color = textStyle.color.takeOrElse { colors.textColor(true).value })),
        cursorBrush = SolidColor(colors.cursorColor(false).value),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        decorationBox = { inner ->
            Box(contentAlignment = if (singleLine) Alignment.CenterStart else Alignment.TopStart) {
                // The placeholder is drawn first, so the inner field and its cursor draw on top of
                // it. The placeholder disappears as soon as the value holds one character.
                if (value.isEmpty()) placeholder()
                inner()
            }
        },
    )
}
