/*
 * Renders a short code-entry box as a row of fixed-size cells, one character each, and drives it
 * from a hidden single-line text input. CodeTextField owns a BasicTextField that takes keyboard
 * input, cuts it to maxLength and reports each changed result through onValueChange. Its
 * decorationBox replaces the field's own drawing with CodeText, which lays out maxLength cells and
 * puts the character at each index into its cell. Focus flows from the field's onFocusChanged into
 * CodeText's focused flag, which marks the cell where the next character will go.
 */
package design.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Draws cells purely from its arguments and holds no input state apart from each cell's measured
 * cursor position. For example, text "12" with maxLength 6 shows digits in cells 0 and 1, gives
 * cell 2 the focused border and cursor when focused is true, and leaves cells 3 to 5 empty.
 */
@Composable
fun CodeText(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = Color.Unspecified,
    focused: Boolean = false,
    maxLength: Int = 6,
    cellWidth: Dp = 48.dp,
    cellHeight: Dp = 48.dp,
    cellSpacing: Dp = 10.dp,
    shape: Shape = RectangleShape,
    backgroundColor: Color = Color.Gray,
    borderStroke: BorderStroke = BorderStroke(1.dp, Color.Unspecified),
    focusedBorderStroke: BorderStroke = borderStroke,
    textStyle: TextStyle = TextStyle.Default,
    cursorBrush: Brush = SolidColor(Color.Unspecified),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
    placeholder: String = ""
) {
    Row(
        modifier = modifier,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.Top
    ) {
        for (i in 0 until maxLength) {
            // The spacer goes before every cell except the first, so n cells get n - 1 gaps, and a
            // spacing of zero adds none.
            if (cellSpacing > 0.dp && i != 0) {
                Spacer(Modifier.width(cellSpacing))
            }
            // Only the cell just after the last character matches. When text already fills all
            // maxLength cells, i never reaches text.length, so no cell gets the focused border or
            // cursor.
            val isLastCell = i == text.length
            val isFocusedCell = focused && isLastCell

            // The background is painted with the shape before the clip. The clip then bounds the
            // border and content to that shape, and size gives every cell the same dimensions
            // whatever it holds.
            val cellModifier = Modifier
                .background(backgroundColor, shape)
                .clip(shape)
                .border(
                    border = if (isFocusedCell) focusedBorderStroke else borderStroke,
                    shape = shape
                )
                .size(
                    width = cellWidth,
                    height = cellHeight
                )
            Box(
                modifier = cellModifier,
                contentAlignment = Alignment.Center
            ) {
                // Indices past the end of text give null here, so trailing cells show an empty
                // string.
                val char = text.getOrNull(i)?.toString() ?: ""

                // Each cell keeps its own remembered rect, keyed by its place in the loop. It
                // starts empty and is replaced once the text has been laid out.
                var cursorRect by remember { mutableStateOf(Rect(0f, 0f, 0f, 0f)) }
                // onTextLayout stores the caret rect at offset 0, the leading edge of this cell's
                // text. Because cursorRect is state, setting it after layout makes the cell
                // recompose and pass the new rect to cursor.
                Text(
                    // A non-empty placeholder is shown in place of every entered character
                    text = if ((placeholder.isNotEmpty()) && (char.isNotEmpty())) {
                        placeholder
                    } else {
                        char
                    },
                    modifier = Modifier.cursor(
                        brush = cursorBrush,
                        rect = cursorRect,
                        visible = isFocusedCell
                    ),
                    color = textColor,
                    style = textStyle,
                    onTextLayout = {
                        cursorRect = it.getCursorRect(0)
                    }
                )
            }
        }
    }
}

/**
 * The field is controlled. What is shown always comes from value, so the caller has to pass the
 * reported string back as value, or the typed text will not appear.
 */
@Composable
fun CodeTextField(
    value: String,
    onValueChange: (String) -> Unit,
    autoFocus: Boolean = false,
    modifier: Modifier = Modifier.padding(10.dp),
    textColor: Color = Color.Unspecified,
    maxLength: Int = 6,
    cellWidth: Dp = 48.dp,
    cellHeight: Dp = 48.dp,
    cellSpacing: Dp = 10.dp,
    shape: Shape = RectangleShape,
    backgroundColor: Color = Color.Unspecified,
    borderStroke: BorderStroke = BorderStroke(
        TextFieldDefaults.UnfocusedBorderThickness,
        MaterialTheme.colors.onSurface.copy(ContentAlpha.disabled)
    ),
    focusedBorderStroke: BorderStroke = BorderStroke(
        TextFieldDefaults.FocusedBorderThickness,
        MaterialTheme.colors.primary.copy(ContentAlpha.high)
    ),
    enabled: Boolean = true,
    textStyle: TextStyle = TextStyle(fontSize = 20.sp),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Number
    ),
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    cursorBrush: Brush = SolidColor(TextFieldDefaults.textFieldColors().cursorColor(false).value),
    placeholder: String = ""
) {
    // This is set by onFocusChanged and read only by CodeText to pick the focused cell.
    var focused by remember { mutableStateOf(false) }

    // This is rebuilt from value on every recomposition, with the selection collapsed at the end.
    // Edits therefore always happen at the end of the text.
    val textFieldValue = TextFieldValue(text = value, selection = TextRange(value.length))

    // The last text reported upward. It is reset whenever the caller's value changes, so later
    // changes to value made by the caller are compared against here.
    var inputText by remember(value) {
        mutableStateOf(value)
    }

    // The same remembered requester is both attached to the field and asked for focus, so the
    // request reaches this field.
    val focusRequester = remember { FocusRequester() }
    if (autoFocus) {
        // The Unit key means the request runs once when the effect enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }

    // The caller's modifier is applied to the CodeText row inside decorationBox, while the field
    // itself only gets the focus modifiers. The field's own cursor brush uses Color.Unspecified,
    // and cursorBrush is passed down to the cells instead. CodeText is given textFieldValue.text,
    // which is the caller's value and not the raw input.
    BasicTextField(
        value = textFieldValue,
        onValueChange = {
            val newText = if (it.text.length <= maxLength) {
                it.text
            } else {
                // Longer input is cut to its first maxLength characters. For example, pasting
                // "1234567" with maxLength 6 gives "123456".
                it.text.substring(0, maxLength)
            }
            if (inputText != newText) {
                inputText = newText
                onValueChange(newText)
            }
        },
        modifier = Modifier
            .onFocusChanged {
                // hasFocus is also true when a child of this node holds focus.
                focused = it.hasFocus
            }
            .focusRequester(focusRequester),
        enabled = enabled,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        cursorBrush = SolidColor(Color.Unspecified),
        // The cells are drawn by CodeText; the inner text field itself is not shown
        decorationBox = {
            CodeText(
                text = textFieldValue.text,
                modifier = modifier,
                textColor = textColor,
                focused = focused,
                maxLength = maxLength,
                cellWidth = cellWidth,
                cellHeight = cellHeight,
                cellSpacing = cellSpacing,
                shape = shape,
                backgroundColor = backgroundColor,
                borderStroke = borderStroke,
                focusedBorderStroke = focusedBorderStroke,
                textStyle = textStyle,
                cursorBrush = cursorBrush,
                horizontalArrangement = horizontalArrangement,
                placeholder = placeholder
            )
        }
    )
}
