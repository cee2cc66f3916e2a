/*
 * Renders the chat room's bottom input bar. The bar holds a mic mute toggle, a single-line text
 * field with an emoji/keyboard switch, a gift button and a mic action button, with either an emoji
 * panel or a keyboard-inset spacer below. Local state (inputText, showEmoji, showEmojiPanel)
 * combines with the observed keyboard state to choose the icon, the panel and the back handling,
 * and the combined open/closed result goes out through onShowPanelOrKeyboard. The caller triggers
 * one-shot actions by passing new time values: a new positive micTime closes the emoji panel, a
 * new positive roomTime hides the keyboard, and a new mention appends @nickname. The keyboard
 * height is measured, saved in dp and reused as the emoji panel height.
 */
package app.gift.widget

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chatroom.Drawables
import app.chatroom2.MicAction
import app.chatroom2.SoundState
import app.config2.AppPreferences
import app.design.AppColors
import app.monitor.hideKeyboard
import app.ui.component.EmojiPanel
import app.ui.component.KeyboardState
import app.ui.component.rememberKeyboardExpandedState
import app.ui.component.rememberKeyboardMaxHeight
import design.widget.InputText
import design.widget.btnBorderStyle1
import design.widget.clickNoEffect
import design.widget.clickWithRipple

/**
 * The time-keyed parameters act only when their value changes to something positive. Passing the
 * same value again does not re-run the matching effect, so each request needs a fresh time.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ChatRoomInputWidget(
    micTime: Long, // 大于 0 时收起表情面板
    roomTime: Long, // 大于 0 时收起键盘
    mention: Pair<Long, String>, // 时间大于 0 时把 @昵称 加进输入框
    micOpMode: MicAction, // 上麦、下麦、麦序
    currentMicState: SoundState, // 麦克风的状态 静音/取消静音
    reqMute: () -> Unit, // 操作静音
    reqUnMute: () -> Unit, // 操作取消静音
    onShowPanelOrKeyboard: (Boolean) -> Unit,
    onSendClick: (msg: String) -> Unit,
    onGiftClick: () -> Unit,
    onSendEmoji: (emoji: String) -> Unit,
    onReqMicClick: () -> Unit,
    onExitMicClick: () -> Unit,
    onMicQueueClick: () -> Unit,
) {
    // The cast throws ClassCastException when the composition's context is not an Activity itself,
    // for example a ContextWrapper. hideKeyboard is called on this Activity.
    val activity = LocalContext.current as Activity
    val keyboardControl = LocalSoftwareKeyboardController.current
    // Lets the keyboard icon move focus to the text field before it asks the controller to show
    // the keyboard.
    val focusRequester = remember { FocusRequester() }
    var inputText by remember { mutableStateOf("") }
    // showEmoji means the emoji panel fills the space below the bar. showEmojiPanel is set only by
    // the keyboard icon and marks a pending switch back to the keyboard.
    var showEmoji by remember { mutableStateOf(false) }
    var showEmojiPanel by remember { mutableStateOf(false) }
    // 动态键盘高度
    val keyboardHeightPx by rememberKeyboardMaxHeight(AppPreferences.keyboardHeightDpValue.dp)
    val density = LocalDensity.current
    // Re-runs whenever the measured height changes and stores it in dp, so the next call to
    // rememberKeyboardMaxHeight receives the last known height rather than a stale one.
    LaunchedEffect(keyboardHeightPx) {
        // 将像素转换为 Dp
        val dp = with(density) { keyboardHeightPx.toDp().value }
        // 存到全局
        AppPreferences.keyboardHeightDpValue = dp
    }
    // 键盘状态，展开或收起
    val keyboardState by rememberKeyboardExpandedState()
    // 键盘展开时收起表情面板
    LaunchedEffect(keyboardState) {
        // Once the keyboard is up, both flags reset. This completes a pending keyboard-icon switch
        // and removes the EmojiPanel, so the imePadding spacer takes over the space.
        if (keyboardState == KeyboardState.EXPANDED) {
            showEmoji = false
            showEmojiPanel = false
        }
    }
    // For example, micTime changing from 0 to 1700 closes the panel, while a change to 0 or a
    // negative value does nothing.
    LaunchedEffect(micTime) {
        if (micTime > 0) {
            showEmoji = false
            showEmojiPanel = false
        }
    }
    // Same rule as micTime: a new positive time adds @nickname to the text.
    LaunchedEffect(mention) {
        // Appends rather than replaces, with a trailing space: mention (5, "abc") turns "hi " into
        // "hi @abc ". The whole Pair is the key, so the same time and name passed twice append
        // only once.
        if (mention.first > 0) {
            inputText += "@${mention.second} "
        }
    }
    // Only hides the keyboard; the emoji flags are left unchanged here.
    LaunchedEffect(roomTime) {
        if (roomTime > 0) {
            activity.hideKeyboard()
        }
    }
    // Reports true while the keyboard, the emoji panel or a pending keyboard switch is open, and
    // reports again on every change of any of the three keys.
    LaunchedEffect(keyboardState, showEmoji, showEmojiPanel) {
        onShowPanelOrKeyboard(
            keyboardState == KeyboardState.EXPANDED || showEmoji || showEmojiPanel,
        )
    }
    // When neither the keyboard nor the emoji panel is open, the handler is disabled and back
    // presses go to other handlers.
    val isPanelOpen = keyboardState == KeyboardState.EXPANDED || showEmoji
    // 拦截返回键 - 当emoji面板或键盘打开时收起
    BackHandler(enabled = isPanelOpen) {
        // Both are closed on every press, because the handler does not check which one was open.
        activity.hideKeyboard()
        showEmoji = false
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.padding(start = 14.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // 麦克风静音
            if (currentMicState is SoundState.MuteState) {
                // The callback receives the toggled value, so a tap while unmuted passes true and
                // calls reqMute, and a tap while muted passes false and calls reqUnMute.
                MicMuteEntrance(muted = currentMicState.isMute) {
                    if (it) {
                        reqMute()
                    } else {
                        reqUnMute()
                    }
                }
                Spacer(modifier = Modifier.width(8.dp))
            } else if (currentMicState == SoundState.Stopped) {
                // A stopped mic still shows the muted icon, but a tap only shows the
                // MutedToastAction toast and never calls reqMute or reqUnMute. Any other
                // SoundState shows neither the toggle nor its spacer.
                MicMuteEntrance(muted = true, onClick = MutedToastAction)
                Spacer(modifier = Modifier.width(8.dp))
            }
            // 输入框
            val inputBgGradientBrush = Brush.linearGradient(
                listOf(
                    AppColors.gradientStartColor(),
                    AppColors.gradientEndColor(),
                ),
            )
            // weight(1f) gives this row the remaining width, so the gift and mic buttons keep
            // their fixed sizes and only the field shrinks.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .height(36.dp)
                    .btnBorderStyle1(
                        color = AppColors.surfaceColor(),
                        borderBrush = inputBgGradientBrush,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The cursor is drawn only while the keyboard is expanded, and it is transparent
                // while the emoji panel is showing.
                val textFieldCursorColor =
                    if (keyboardState == KeyboardState.EXPANDED) MaterialTheme.colors.primary else Color.Transparent
                InputText(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .padding(horizontal = 12.dp)
                        .focusRequester(focusRequester),
                    value = inputText,
                    onValueChange = { inputText = it },
                    textStyle = TextStyle(Color.White, 12.sp, FontWeight.Medium),
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        cursorColor = textFieldCursorColor,
                    ),
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Send),
                    singleLine = true,
                    keyboardActions = KeyboardActions(
                        onSend = {
                            if (inputText.trim().length > 0) {
                                // Blank or whitespace-only text is neither sent nor cleared.
                                // Otherwise the trimmed text is sent, so "  hi " sends "hi", and
                                // the field is emptied.
                                onSendClick(inputText.trim())
                                inputText = ""
                            }
                        },
                    ),
                    placeholder = {
                        Text(
                            "说点什么吧",
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            color = Color.White.copy(alpha = 0.6f),
                        )
                    },
                )
                // 键盘与emoji图标切换
                if (showEmoji && !showEmojiPanel) {
                    // 表情面板显示中，显示键盘图标
                    Image(
                        painter = painterResource(Drawables.keyboardIcon),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(28.dp)
                            .clickNoEffect {
                                // The flag flips the icon back to emoji at once, while showEmoji
                                // keeps the panel in place until the keyboard reports EXPANDED and
                                // both are cleared. Focus comes first so the keyboard targets this
                                // field. If keyboardControl is null, only focus is requested.
                                showEmojiPanel = true
                                focusRequester.requestFocus()
                                keyboardControl?.show()
                            },
                    )
                } else {
                    // 表情面板未显示，显示emoji图标
                    Image(
                        painter = painterResource(Drawables.emojiIcon),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(28.dp)
                            .clickNoEffect {
                                // Setting the flag and hiding the keyboard together makes the
                                // EmojiPanel take the keyboard's place below the bar.
                                showEmoji = true
                                activity.hideKeyboard()
                            },
                    )
                }
            }
            // clip comes before background and the click, so both the fill and the ripple stay
            // inside the circle.
            Box(
                modifier = Modifier
                    .padding(start = 6.dp)
                    .size(36.dp)
                    .clip(CircleShape)
                    .align(Alignment.CenterVertically)
                    .background(AppColors.surfaceColor())
                    .clickWithRipple(
                        onClick = onGiftClick,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    modifier = Modifier.size(30.dp),
                    painter = painterResource(Drawables.giftIcon),
                    contentDescription = "",
                    contentScale = ContentScale.Crop,
                )
            }
            when (micOpMode) {
                MicAction.None -> {
                    // With no mic button here, this spacer gives the same 14dp end margin that the
                    // other branches get from their end padding.
                    Spacer(modifier = Modifier.width(14.dp))
                }
                MicAction.ReqMic -> {
                    MicOpEntrance(
                        text = "上麦",
                        bgBrush = Brush.verticalGradient(
                            listOf(
                                AppColors.gradientStartColor(),
                                AppColors.gradientEndColor(),
                            ),
                        ),
                        onClick = onReqMicClick,
                    )
                }
                MicAction.ExitMic -> {
                    // Both gradient stops use the same color, which gives a flat fill through the
                    // Brush parameter.
                    MicOpEntrance(
                        text = "下麦",
                        bgBrush = Brush.verticalGradient(
                            listOf(
                                AppColors.micExitColor(),
                                AppColors.micExitColor(),
                            ),
                        ),
                        onClick = onExitMicClick,
                    )
                }
                MicAction.MicQueue -> {
                    MicQueue(onClick = onMicQueueClick)
                }
            }
        }
        // The panel height is the measured keyboard height converted to dp. Without the panel, the
        // imePadding spacer grows with the keyboard inset so the bar sits above the keyboard.
        if (showEmoji) {
            EmojiPanel(
                height = with(density) {
                    keyboardHeightPx.toDp()
                },
                onSendClick = onSendEmoji,
            )
        } else {
            Spacer(modifier = Modifier.imePadding())
        }
    }
}

// 麦克风静音开关，点击时传入切换后的静音状态
@Composable
private fun MicMuteEntrance(
    muted: Boolean,
    onClick: (Boolean) -> Unit,
) {
    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(AppColors.surfaceColor())
            .clickWithRipple(
                onClick = { onClick(!muted) },
            ),
    ) {
        // The icon reflects the current state: muted selects the muted icon.
        Image(
            painter = painterResource(if (muted) Drawables.micMutedIcon else Drawables.micUnmutedIcon),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.Center),
        )
    }
}

@Composable
private fun MicOpEntrance(
    text: String,
    bgBrush: Brush,
    onClick: () -> Unit,
) {
    // The first padding is an outer margin outside the clipped pill. The second, applied after the
    // click, is inner spacing, so the ripple covers it but not the margin.
    Row(
        modifier = Modifier
            .padding(start = 8.dp, end = 14.dp)
            .height(36.dp)
            .clip(CircleShape)
            .background(bgBrush)
            .clickWithRipple(
                onClick = onClick,
            )
            .padding(start = 8.dp, end = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            modifier = Modifier.size(28.dp),
            painter = painterResource(Drawables.micIcon),
            contentDescription = "",
            contentScale = ContentScale.Crop,
        )
        // The negative offset pulls the label 3dp toward the icon.
        Text(
            text,
            modifier = Modifier.offset(x = (-3).dp),
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
private fun MicQueue(
    onClick: () -> Unit,
) {
    // padding comes before size, so the fixed 74 by 36dp pill excludes the 8dp and 14dp margins,
    // unlike MicOpEntrance, which sizes to its content.
    Row(
        modifier = Modifier
            .padding(start = 8.dp, end = 14.dp)
            .size(74.dp, 36.dp)
            .clip(CircleShape)
            .background(
                Brush.verticalGradient(
                    listOf(
                        AppColors.gradientStartColor(),
                        AppColors.gradientEndColor(),
                    ),
                ),
            )
            .clickWithRipple(
                onClick = onClick,
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "麦序",
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
