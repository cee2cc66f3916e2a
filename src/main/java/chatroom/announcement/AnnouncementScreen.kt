/*
 * Shows a page for editing a chat room announcement, seeded from the view model's start parameter.
 * If that parameter is missing, the activity closes before anything is drawn. Typed text is held
 * in local state and capped at 100 characters, with a live counter beside it. The save button
 * passes the text, channel name and channel id to the view model and is disabled while the UI
 * state reports loading. The activity finishes once the UI state reports success.
 */
package chatroom.announcement

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.design.AppColors
import app.design.AppFonts
import app.ui.component.PageTopBackground
import app.toast.showToast
import com.zalberia.xuance.feature.chat_room.room2.annoucement.ChatRoom2AnnouncementViewModel
import design.widget.InputText
import design.widget.StatusBar
import design.widget.TitleBar
import design.widget.borderStyleWithColor
import design.widget.clickWithRipple

/**
 * Gets its view model from Hilt by default, so the start parameter comes from wherever that view
 * model reads it.
 */
@Composable
fun AnnouncementScreen(
    model: ChatRoom2AnnouncementViewModel = hiltViewModel(),
) {
    // The screen must be hosted directly in an Activity, because the unchecked cast throws for any
    // other context.
    val activity = LocalContext.current as Activity

    val param = model.startParam
    // Without a start parameter there is no initial text or channel to save to, so the screen
    // closes the activity. The return is needed so that param can be used below as non-null.
    if (param == null) {
        activity.finish()
        return
    }
    // remember reads param.announcement only on first composition, so edits survive recomposition
    // and are not reset by it.
    val text = remember { mutableStateOf(param.announcement) }
    // Until the flow emits, a default AnnouncementUiState stands in, so success and loading start
    // from that default's values.
    val uiState by model.uiState.collectAsState(initial = AnnouncementUiState())
    // Keyed on success, so the effect reruns only when the flag changes and finishes the activity
    // on its first true value.
    LaunchedEffect(uiState.success) {
        if (uiState.success) {
            activity.finish()
        }
    }

    Box(modifier = Modifier.Companion.fillMaxSize(), contentAlignment = Alignment.Companion.TopStart) {
            PageTopBackground()

            Column(
                modifier = Modifier.Companion.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Companion.Start
            ) {
                StatusBar()
                // Back closes the page without saving, and the edited text is discarded.
                TitleBar(onLeftClick = { activity.finish() }, title = {
                    Text(
                        text = "设置公告",
                        color = AppColors.textPrimary(),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Companion.W500,
                        fontStyle = FontStyle.Companion.Normal
                    )
                })

                // imePadding lifts this card, including the save button at its bottom, above the
                // soft keyboard.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Companion.Start,
                    modifier = Modifier.Companion
                        .fillMaxSize()
                        .padding(top = 8.dp)
                        .background(Color.White, shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                        .imePadding()
                ) {

                // 输入框卡片
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(140.dp)
                        .padding(14.dp)
                        .background(
                            color =  AppColors.surface(),
                            shape = RoundedCornerShape(8.dp)
                        )
                ) {
                    // take(100) truncates rather than rejects input. Pasting 120 characters into
                    // an empty field keeps the first 100, and the counter below then reads
                    // 100/100.
                    InputText(
                        value = text.value,
                        onValueChange = { text.value = it.take(100) },
                        modifier = Modifier.Companion.fillMaxSize().padding(12.dp),
                        textStyle = TextStyle(
                            color = AppColors.textPrimary(),
                            fontSize = 14.sp
                        ),
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent
                        ),
                        placeholder = {
                            Text(
                                text = "请输入公告内容",
                                color = AppColors.textSecondary(),
                                fontSize = 14.sp
                            )
                        }
                    )

                    // 字数提示
                    Text(
                        text = "${text.value.length}/100",
                        color = AppColors.textSecondary(),
                        fontSize = 12.sp,
                        modifier = Modifier.Companion
                            .align(Alignment.Companion.BottomEnd)
                            .padding(8.dp)
                    )
                }

                // The weighted spacer takes all leftover height in the card, which pins the save
                // button near the bottom.
                Spacer(modifier = Modifier.Companion.weight(1f))

                // 保存按钮
                Box(
                    modifier = Modifier.Companion
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = 14.dp)
                        .borderStyleWithColor(
                            width = 2.dp,
                            borderColor =   AppColors.textPrimary(),
                            Brush.verticalGradient(listOf(AppColors.gradientStart(),AppColors.gradientEnd()))
                        ).clickWithRipple(enabled = !uiState.loading, onClick = {
                            if (text.value.isEmpty()) {
                                showToast("不能为空")
                            }else{
                                // Only zero-length text is stopped above, so text made only of
                                // spaces still reaches save. While the view model reports loading,
                                // the click is disabled, which blocks repeated taps until a result
                                // arrives.
                                model.save(text.value,param.channelName,param.channelId)
                            }
                        })
                ) {
                    Text(
                        text = "保存设置",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontFamily = AppFonts.fontFamily,
                        modifier = Modifier.Companion.align(Alignment.Companion.Center)
                    )
                }

                // Keeps a fixed gap between the save button and the bottom edge of the card.
                Spacer(Modifier.height(11.dp))
            }}
        }
}
