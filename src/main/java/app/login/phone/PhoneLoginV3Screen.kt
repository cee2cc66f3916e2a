/*
 * Phone-number login screen built with Compose: the user types a mainland number behind a fixed
 * +86 prefix and taps the button to request an SMS code. The click is validated first, then the
 * privacy-agreement flag in the view model's UI state is checked. Without agreement, the send is
 * parked in pendingAction and the privacy dialog is shown. Agreeing grants privacy and runs the
 * parked send. UI-state changes drive navigation: a valid phone in codeSendForPhone opens the
 * code-entry screen, and non-null forbiddenInfo opens the forbidden-user screen.
 */
package app.login.phone

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import app.toast.showToast

import app.binding.LocalAppStatistics
import app.core.AppConfig
import app.design.AppColors
import app.design.AppFonts
import app.monitor.isPhoneNumber
import app.profile.login.LoginActionbar
import app.profile.login.PrivacyDialog
import app.profile.login.PrivacyInfo

import com.zalberia.xuance.feature.profile.forbidden.UserForbiddenActivity
import com.zalberia.xuance.feature.profile.v3.phone.PhoneLoginV3ViewModel
import com.zalberia.xuance.feature.profile.v3.phone.auth.PhoneAuthCodeActivity

import design.widget.PerCornerRadiusShape
import design.widget.StatusBar
import design.widget.clickWithRipple

import profile.ProfileFeatureFlags

/**
 * V3 手机号登录页：输入手机号并获取验证码，未同意协议时先弹出隐私协议弹窗。
 */
@Composable
internal fun PhoneLoginV3Screen(
    model: PhoneLoginV3ViewModel = hiltViewModel()
) {
    val activity = LocalContext.current as Activity
    val appStatistics = LocalAppStatistics.current
    // Until the view model's flow emits, the screen renders from a default PhoneLoginV3UiState. So
    // isLoading, isPrivacyGranted and the navigation fields start at that default.
    val uiState by model.getUiStateFlow().collectAsState(initial = PhoneLoginV3UiState())
    val phoneFocus = remember { FocusRequester() }
    // Holds the action to run once the user agrees in the privacy dialog. Dismiss and cancel reset
    // it to null so a stale send cannot fire later.
    var pendingAction by remember { mutableStateOf<(() -> Unit)?>(null) }
    var policyDialogShow by remember { mutableStateOf(false) }

    var phone by remember { mutableStateOf("") }

    // Keyed on the whole codeSendForPhone pair, so recomposition with an equal pair does not
    // reopen the code screen. Navigation happens only when the pair's first element passes
    // isPhoneNumber.
    LaunchedEffect(uiState.codeSendForPhone) {
        if (uiState.codeSendForPhone.first.isPhoneNumber()) {
            PhoneAuthCodeActivity.start(activity, uiState.codeSendForPhone.first)
        }
    }

    // A null forbiddenInfo launches nothing. A non-null value opens the forbidden screen once per
    // distinct value.
    LaunchedEffect(uiState.forbiddenInfo) {
        uiState.forbiddenInfo?.let {
            UserForbiddenActivity.start(activity, it)
        }
    }

    // The Unit key runs this once when the screen enters composition, so the keyboard opens on the
    // phone field.
    LaunchedEffect(Unit) {
        phoneFocus.requestFocus()
    }

    StatusBar()

    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 28.dp)) {
        StatusBar()

        LoginActionbar()
        Spacer(Modifier.height(80.dp))
        Text(
            text = "你的手机号码",
            color = Color.Black,
            fontSize = 20.sp,
            fontFamily = AppFonts.fontFamily
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            "未注册的手机号验证后将自动注册",
            color = AppColors.textHint(),
            fontSize = 14.sp
        )
        Spacer(modifier = Modifier.height(40.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .background(Color.White, CircleShape),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "+86",
                color = Color.Black,
                fontSize = 16.sp,
                modifier = Modifier.padding(start = 24.dp),
            )
            // Pasted or typed text is reduced to digits and capped at 11 characters. For example,
            // "138-1234 56789" has 12 digits and becomes "13812345678".
            TextField(
                value = phone,
                onValueChange = { phone = it.filter { ch -> ch.isDigit() }.take(11) },
                modifier = Modifier.fillMaxWidth().focusRequester(phoneFocus),
                singleLine = true,
                textStyle = TextStyle(color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Medium),
                placeholder = {
                    Text(
                        text = "请输入手机号码",
                        color = Color(0xFF93A2BE),
                        fontSize = 16.sp,
                    )
                },
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                ),
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                )
            )
        }
        Spacer(modifier = Modifier.height(12.dp))

        // 主按钮 - 获取手机验证码
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .padding(horizontal = 28.dp)
                .clip(CircleShape)
                .background(
                    AppColors.buttonPrimary(),
                    PerCornerRadiusShape(
                        inset = 1.dp,
                        topLeftRadius = 100.dp,
                        topRightRadius = 100.dp,
                        bottomRightRadius = 100.dp,
                        bottomLeftRadius = 100.dp
                    )
                )
                .clickWithRipple(enabled = !uiState.isLoading) {
                    // Validation runs before the privacy check, so an invalid number only shows a
                    // toast and never opens the dialog. The button is disabled while
                    // uiState.isLoading is true.
                    if (!phone.isPhoneNumber()) {
                        showToast("请正确输入手机号")
                    } else if (uiState.isPrivacyGranted) {
                        model.sendCode(phone)
                    } else {
                        // 同意协议后再发送验证码
                        pendingAction = { model.sendCode(phone) }
                        policyDialogShow = true
                    }
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "获取手机验证码",
                color = Color.White,
                fontSize = 16.sp
            )
        }


        Spacer(modifier = Modifier.height(24.dp))

        // The checkbox state is read from the view model, and toggling it writes back through
        // updatePrivacyGranted. Checking it beforehand lets the button send directly without the
        // dialog.
        PrivacyInfo(
            uiState.isPrivacyGranted,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp),
            onCheckChanged = {
                model.updatePrivacyGranted(it)
            }
        )
        // When AppConfig.testing is false, a red notice shows the current value of
        // ProfileFeatureFlags.notSendSmsInDebug.
        if (!AppConfig.testing) {
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                "测试服默认不发送验证码\n目前开关状态：${ProfileFeatureFlags.notSendSmsInDebug}\n可在 debug页-我的 中调整",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, end = 24.dp),
                color = Color.Red,
                textAlign = TextAlign.Center,
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
            )
        }
    }

    // Logs a show event each time policyDialogShow turns true. Turning it false runs the effect
    // without logging.
    LaunchedEffect(policyDialogShow) {
        if (policyDialogShow) {
            appStatistics.onEvent("native_policy_show")
        }
    }

    // Dismissing and cancelling behave identically: the parked action is discarded, a disagree
    // event is logged, and the dialog is hidden. The trailing lambda is the agree path.
    PrivacyDialog(
        policyDialogShow,
        onDismiss = {
            pendingAction = null
            appStatistics.onEvent("native_policy_disagree")
            policyDialogShow = false
        },
        onCancel = {
            pendingAction = null
            appStatistics.onEvent("native_policy_disagree")
            policyDialogShow = false
        }) {
        appStatistics.onEvent("native_policy_agree")
        policyDialogShow = false
        // Privacy is granted before the parked action runs, so the agreement state is updated
        // first and a later button tap goes straight to sendCode. The safe call makes agreeing a
        // no-op beyond the grant when nothing was parked.
        model.updatePrivacyGranted(true)
        pendingAction?.invoke()
    }
}
