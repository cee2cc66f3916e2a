/*
 * Renders a chat input bar whose trailing icon switches between the soft keyboard and an emoji
 * panel, and coordinates which of the two is showing. The parent steers it with three Long
 * triggers. Each effect reruns when its trigger's value changes and acts only when that value is
 * above zero, so the parent must pass a new value each time it wants to collapse the panel, focus
 * and open the keyboard, or hide the keyboard. Two local flags and the observed keyboard state
 * decide four things: which icon is drawn, whether the panel or an IME spacer fills the bottom,
 * which back handler is enabled, and what is reported through onShowPanelOrKeyboard.
 */
package chat.widget

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat2.ChatDrawables
import app.config2.AppPreferences
import app.design.AppColors
import app.monitor.hideKeyboard
import app.ui.component.EmojiPanel
import app.ui.component.KeyboardState
import app.ui.component.rememberKeyboardExpandedState
import app.ui.component.rememberKeyboardMaxHeight
import design.widget.clickNoEffect

/**
 * Text is held by the caller: edits go out through onInputChanged, and the field shows only what
 * comes back in inputText. Clearing the field after a send is therefore up to the caller.
 */
@Composable
fun ChatInputWidget(
    inputText: String,
    panelTrigger: Long,
    focusTrigger: Long,
    hideKeyboardTrigger: Long,
    onInputChanged: (String) -> Unit,
    onShowPanelOrKeyboard: (Boolean) -> Unit,
    onSendEmoji: (String) -> Unit,
    onSendClick: (String) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembered so the same requester, attached to the TextField below, survives recomposition;
    // both the focus trigger and the keyboard icon use it.
    val focusRequester = remember { FocusRequester() }
    // True while the emoji panel occupies the bottom area. Back press, panelTrigger and keyboard
    // expansion clear it.
    var showPanel by remember { mutableStateOf(false) }
    // Set when the user asks for the keyboard while the panel is open. It stays set until the
    // keyboard reports EXPANDED or panelTrigger fires.
    var showKeyboard by remember { mutableStateOf(false) }

    // 打开的键盘高度
    val keyboardMaxHeight by rememberKeyboardMaxHeight(AppPreferences.keyboardHeightDpValue.dp)
    val density = LocalDensity.current
    LaunchedEffect(keyboardMaxHeight) {
        // Stores the measured height as a dp value, and it is read back as the starting height
        // next time; for example, 840 px at density 3.0 stores 280.
        AppPreferences.keyboardHeightDpValue = density.run { keyboardMaxHeight.toDp().value }
    }

    // 键盘展开时收起Emoji面板
    val keyboardExpandedState by rememberKeyboardExpandedState()
    LaunchedEffect(keyboardExpandedState) {
        // Once the keyboard is fully up, both flags are dropped, which removes the panel and
        // brings back the emoji icon.
        if (keyboardExpandedState == KeyboardState.EXPANDED) {
            showPanel = false
            showKeyboard = false
        }
    }

    // 触发时收起表情面板
    LaunchedEffect(panelTrigger) {
        // A value of 0 or less is ignored, so the first composition with a zero trigger does
        // nothing.
        if (panelTrigger > 0) {
            showPanel = false
            showKeyboard = false
        }
    }

    // 触发时请求焦点并展现键盘
    LaunchedEffect(focusTrigger) {
        if (focusTrigger > 0) {
            // Focus comes first so the keyboard that opens edits this field.
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    }

    // 触发时隐藏键盘
    val activity = LocalContext.current as Activity
    LaunchedEffect(hideKeyboardTrigger) {
        if (hideKeyboardTrigger > 0) {
            activity.hideKeyboard()
        }
    }

    // 通知键盘或Emoji面板是否正在显示
    LaunchedEffect(keyboardExpandedState, showPanel, showKeyboard) {
        // A set showKeyboard keeps this true during the gap between tapping the keyboard icon and
        // the keyboard finishing its expansion.
        if (keyboardExpandedState == KeyboardState.EXPANDED || showPanel || showKeyboard) {
            onShowPanelOrKeyboard(true)
        } else {
            onShowPanelOrKeyboard(false)
        }
    }

    // 这里处理返回逻辑
    BackHandler(
        enabled = true && keyboardExpandedState == KeyboardState.EXPANDED,
        onBack = {
            activity.hideKeyboard()
        }
    )
    // Back closes only the panel and leaves focus and text unchanged.
    BackHandler(
        enabled = true && showPanel,
        onBack = {showPanel = false}
    )

    // 整个输入框区域以及表情面板的区域
    val brush = Brush.verticalGradient(
        colors = listOf(
            AppColors.panelGradientTop(),
            Color.White
        )
    )
    // Only the top two corners are rounded, so the bar sits flush against the bottom edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                brush,
                RoundedCornerShape(15.dp, 15.dp, 0.dp, 0.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 输入框本身的区域
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp)
                .background(Color.White, RoundedCornerShape(12.dp))
                .border(
                    1.dp,
                    Brush.linearGradient(
                        colors = listOf(
                            AppColors.borderGradientStart(),
                            AppColors.borderGradientEnd()
                        )
                    ),
                    shape = RoundedCornerShape(12.dp)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            TextField(
                value = inputText,
                onValueChange = { newText -> onInputChanged(newText) },
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 50.dp)
                    .focusRequester(focusRequester),
                readOnly = false,
                textStyle = TextStyle(color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Medium),
                placeholder = ChatInputWidgetSingletons.chatInputLabel,
                keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(
                    onSend = {
                        if (inputText.trim().isNotEmpty()) {
                            // Text that is empty or only whitespace is never sent; "  hi " is sent
                            // as "hi".
                            onSendClick(inputText.trim())
                        }
                    }
                ),
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,    // 背景颜色
                    focusedIndicatorColor = Color.Transparent,  // 聚焦的时候是否显示指示器
                    unfocusedIndicatorColor = Color.Transparent // 没有聚焦的时候是否显示指示器
                ),
            )

            // The keyboard icon appears only while the panel is open and no keyboard has been
            // requested yet; otherwise the emoji icon is shown.
            if (showPanel && !showKeyboard) {
                Image(
                    modifier = Modifier
                        .padding(top = 10.dp, end = 8.dp)
                        .size(28.dp)
                        .clickNoEffect {
                            // The panel is deliberately left in place here; it disappears when the
                            // keyboard reaches EXPANDED and the effect above clears both flags.
                            showKeyboard = true
                            focusRequester.requestFocus()
                            keyboardController?.show()
                        },
                    painter = painterResource(ChatDrawables.keyboardIcon),
                    contentDescription = ""
                )
            } else {
                Image(
                    modifier = Modifier
                        .padding(top = 10.dp, end = 8.dp)
                        .size(28.dp)
                        .clickNoEffect {
                            // The flag is set before the keyboard is hidden, so the panel takes
                            // over the bottom area at the stored keyboard height.
                            showPanel = true
                            activity.hideKeyboard()
                        },
                    painter = painterResource(ChatDrawables.emojiIcon),
                    contentDescription = ""
                )
            }
        }

        if (showPanel) {
            // The panel uses the last measured keyboard height, converted to dp.
            val height = density.run { keyboardMaxHeight.toDp() }
            EmojiPanel(height = height) { icon ->
                onSendEmoji(icon)
            }
        } else {
            // Without the panel, this spacer grows by the IME inset, which keeps the input row
            // above the keyboard.
            Spacer(Modifier.imePadding())
        }
    }
}
