/*
 * Shows the screen for entering a four-digit verification code sent to a phone number, driven by
 * the state from PhoneAuthCodeViewModel. The collected UI state drives three one-shot effects:
 * closing the screen on an invalid phone, opening the forbidden-user screen, and navigating after
 * a successful login. Typed digits are kept in local state, and a login request goes to the view
 * model once four digits are held. A resend link or a seconds countdown is shown depending on
 * whether the state carries a countdown value.
 */
package app.phoneauth.ui

import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.compose.locals.typeServiceLocal
import app.design.AppColors
import app.design.AppFonts
import app.monitor.isPhoneNumber
import app.profile.login.LoginActionbar
import app.toast.showToast
import app.home.tabs2.HomeTab
import com.zalberia.xuance.feature.profile.forbidden.UserForbiddenActivity
import com.zalberia.xuance.feature.profile.v3.phone.auth.PhoneAuthCodeViewModel
import com.zalberia.xuance.feature.profile.v3.welcome.WelcomeActivity
import com.zalberia.xuance.feature.profile.v3.welcome.params.WelcomeParams
import com.zalberia.xuance.services.home.HomeStartParams
import design.widget.AnnotationText
import design.widget.AnnotationSpan.BuilderSpan
import design.widget.CodeTextField
import design.widget.AnnotationSpan.StyledSpan
import design.widget.StatusBar
import design.widget.clickNoEffect

@Composable
fun PhoneAuthCodeScreen(viewModel: PhoneAuthCodeViewModel = hiltViewModel()) {
    // Until the view model's flow emits, the screen renders a default PhoneAuthCodeUiState, so the
    // effects below may first observe default values.
    val uiState by viewModel.uiState.collectAsState(PhoneAuthCodeUiState())
    // The cast throws ClassCastException if this composable is hosted by a context that is not an
    // Activity; the Activity is needed for finish() and for starting other screens.
    val context = LocalContext.current as Activity
    val keyboard = LocalSoftwareKeyboardController.current
    val homeNavigator = typeServiceLocal.current

    // Keyed on Unit, this check runs only once per entry into composition, against whatever phone
    // the state holds at that moment; later phone changes are not rechecked.
    LaunchedEffect(Unit) {
        if (!uiState.phone.isPhoneNumber()) {
            showToast("手机号格式不正确")
            context.finish()
        }
    }

    // Reruns whenever forbiddenInfo changes; a null value does nothing, and an equal non-null
    // value does not start the activity a second time.
    LaunchedEffect(uiState.forbiddenInfo) {
        uiState.forbiddenInfo?.let {
            UserForbiddenActivity.start(context, it)
        }
    }

    // A new user (isNewUse == 1) goes to the welcome screen and this Activity is closed; any other
    // value opens the home tab, and this Activity is not finished here.
    LaunchedEffect(uiState.success) {
        if (uiState.success) {
            if (uiState.isNewUse == 1) {
                WelcomeActivity.start(context, WelcomeParams())
                context.finish()
            } else {
                homeNavigator.startHome(context, HomeStartParams(tab = HomeTab.Main))
            }
        }
    }

    // remember keeps the digits across recompositions but not across a configuration change, since
    // it is not rememberSaveable.
    var codeInput by remember { mutableStateOf("") }

    StatusBar()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 28.dp),
        horizontalAlignment = Alignment.Start
    ) {
        StatusBar()
        LoginActionbar()
        Spacer(modifier = Modifier.height(83.dp))
        Text(
            text = "验证码",
            color = Color.Black,
            fontSize = 20.sp,
            fontFamily = AppFonts.fontFamily
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Renders the plain notice prefix followed by the phone in bold black with a +86 prefix,
        // for example "+86 13800000000".
        AnnotationText(
            style = TextStyle(
                color = AppColors.textSecondary(),
                fontSize = 14.sp
            ),
            items = listOf(
                BuilderSpan(SentNoticeText),
                StyledSpan(spanStyle = SpanStyle(color = Color.Black, fontWeight = FontWeight.SemiBold)) {
                    append("+86 ${uiState.phone}")
                }
            )
        )
        Spacer(modifier = Modifier.height(40.dp))
        // An edit is accepted only if it is all digits and at most four long, so "12a" leaves "12"
        // in place; the length check that follows reads the held value, not the incoming one.
        CodeTextField(
            value = codeInput,
            onValueChange = { value ->
                if (value.length <= 4 && value.all { it.isDigit() }) {
                    codeInput = value
                }
                if (codeInput.length == 4) {
                    // While a login is already running, a toast is shown and the handler returns
                    // before hiding the keyboard, so no second login request is sent.
                    if (uiState.isInLogin) {
                        showToast("登录中，请稍后重试")
                        return@CodeTextField
                    }
                    keyboard?.hide()
                    viewModel.login(uiState.phone, codeInput)
                }
            },
            autoFocus = true,
            maxLength = 4,
            cellWidth = 54.dp,
            cellHeight = 54.dp,
            cellSpacing = 20.dp,
            shape = CircleShape,
            backgroundColor = Color.White,
            borderStroke = BorderStroke(0.dp, Color.Transparent),
            focusedBorderStroke = BorderStroke(0.dp, Color.Transparent),
            textStyle = TextStyle(
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            ),
            cursorBrush = SolidColor(AppColors.primary())
        )
        Spacer(modifier = Modifier.height(24.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 21.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // A non-null countdown such as 42 shows "42s" plus the waiting text, greyed and not
            // clickable; a null countdown shows the clickable resend text instead.
            uiState.countdown?.let {
                Text(
                    text = "${it}s 后重新获取",
                    color = AppColors.textSecondary(),
                    fontSize = 14.sp,
                )
            } ?: Text(
                text = "重新获取",
                color = AppColors.primary(),
                fontSize = 14.sp,
                modifier = Modifier.clickNoEffect {
                    // Requests a new code for the phone held in the current state.
                    viewModel.sendCode(uiState.phone)
                }
            )
        }
    }
}

/**
 * Kept at top level so the same builder lambda is passed on every recomposition; it supplies the
 * plain text that comes before the bold phone span.
 */
private val SentNoticeText: AnnotatedString.Builder.() -> Unit = {
    append("已发送验证码到 ")
}
