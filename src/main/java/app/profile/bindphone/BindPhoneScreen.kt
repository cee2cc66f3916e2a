/*
 * Renders a phone-binding form (number field, verification-code field with a send-code button, and
 * a bind button) and drives BindPhoneViewModel through sendCode and bind. State flows back through
 * uiStateFlow. Its countdown and isSendingCode gate the send button, and isBinding gates the bind
 * button. The typed phone, the typed code and whether a bind was tried live in remembered local
 * state, so they reset if the screen leaves composition. Once success turns true, a LaunchedEffect
 * logs the outcome and opens the merge, welcome or home screen depending on params.
 */
package app.profile.bindphone

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalberia.xuance.feature.profile.v3.phone.bind.BindPhoneViewModel
import com.zalberia.xuance.feature.profile.v3.phone.merge.MergeAccountActivity
import com.zalberia.xuance.feature.profile.v3.phone.merge.params.MergeParams
import com.zalberia.xuance.feature.profile.v3.welcome.WelcomeActivity
import com.zalberia.xuance.feature.profile.v3.welcome.params.WelcomeParams
import com.zalberia.xuance.services.home.HomeStartParams
import design.AccentColor
import app.design.AppFonts
import design.PrimaryButtonColor
import app.home.tabs2.HomeTab
import app.compose.locals.typeServiceLocal
import app.binding.LocalAppStatistics
import app.toast.showToast
import app.monitor.isNotNullOrEmpty
import app.monitor.isPhoneNumber
import design.widget.PerCornerRadiusShape
import design.widget.clickWithRipple

@Composable
fun BindPhoneScreen(model: BindPhoneViewModel = hiltViewModel()) {
    val appStatistics = LocalAppStatistics.current
    // Casting the context requires this screen to be hosted directly in an Activity; any other
    // context type throws ClassCastException here.
    val activity = LocalContext.current as Activity
    // Until the view model emits, the screen renders from a default BindPhoneUiState.
    val uiState by model.uiStateFlow.collectAsState(BindPhoneUiState())
    // Holds only digits, at most 11, because every edit passes through the filter in the phone
    // field's onValueChange.
    var phone by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    // Set to true just before model.bind and never reset in this composable. After the first
    // attempt, each later end of a bind without success logs a failure status.
    var bindAttempted by remember { mutableStateOf(false) }
    // Only the fallback success route, where neither isNewUser nor allowAccountMerge is true, uses
    // this navigator.
    val homeNavigator = typeServiceLocal.current

    // The effect below captures this value but is not keyed on it, so a change to params alone
    // does not rerun the navigation logic.
    val params = model.params

    // Keyed on isSuccess and isBinding, so this also runs on first composition with the default
    // state; a "bindOther" or "other" status is logged only once an attempted bind has ended.
    LaunchedEffect(uiState.success, uiState.isBinding) {
        if (uiState.success) {
            // A null params value counts as neither a new user nor allowing merge, so a successful
            // bind then goes to the home screen.
            if (params?.isNewUser == true) {
                // New users get the "integrate" status and go to the merge screen, which receives
                // both the current user and the user already tied to the phone.
                appStatistics.onEvent("native_bind_click", mapOf("status" to "integrate"))
                MergeAccountActivity.start(activity, MergeParams(uiState.currentUser, uiState.phoneUser))
            } else {
                appStatistics.onEvent("native_bind_click", mapOf("status" to "success"))
                if (params?.allowAccountMerge == true) {
                    WelcomeActivity.start(activity, WelcomeParams(uiState.currentUser))
                    // Only the welcome route finishes this activity; the merge and home routes
                    // leave it on the back stack.
                    activity.finish()
                } else {
                    homeNavigator.startHome(activity, HomeStartParams(HomeTab.Main))
                }
            }
        } else if (bindAttempted && !uiState.isBinding) {
            // The status is chosen by isBindOther; for example, a failed bind with isBindOther
            // true logs "bindOther", and any other failure logs "other".
            appStatistics.onEvent("native_bind_click", mapOf("status" to if (uiState.isBindOther) "bindOther" else "other"))
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(171.dp))
        Text(
            text = "为了你的账号安全，请绑定手机号",
            color = Color.Black,
            fontSize = 18.sp,
            fontFamily = AppFonts.fontFamily
        )
        Spacer(modifier = Modifier.height(28.dp))
        // Phone-number row: a fixed country-code label followed by a transparent, indicator-free
        // text field filling the rest of the pill.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .background(Color.White, CircleShape),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This prefix is display-only; it is never added to the phone value passed to sendCode
            // or bind.
            Text(
                text = "+86",
                modifier = Modifier.padding(start = 24.dp),
                color = Color.Black,
                fontSize = 16.sp,
            )
            // Filtering happens before truncation, so pasting "138-1234-5678" yields all 11 digits.
            TextField(
                value = phone,
                // keep at most 11 characters, digits only
                onValueChange = { phone = it.filter { char -> char.isDigit() }.take(11) },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Medium),
                placeholder = { Text("请输入手机号") },
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                ),
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .background(Color.White, CircleShape),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Taking weight(1f) lets the code field fill whatever width remains after the 12dp
            // spacer and the 120dp send button.
            TextField(
                value = code,
                // keep at most 4 characters, digits only
                onValueChange = { code = it.filter { char -> char.isDigit() }.take(4) },
                modifier = Modifier.weight(1f),
                textStyle = TextStyle(color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Medium),
                placeholder = { Text("请输入验证码") },
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                ),
            )

            Spacer(modifier = Modifier.width(12.dp))
            // The send button ignores taps while a code request is in flight and for the whole
            // countdown, because enabled needs both isSendingCode false and countdown null.
            Box(
                modifier = Modifier
                    .width(120.dp)
                    .height(40.dp)
                    .clip(CircleShape)
                    .clickWithRipple(
                        enabled = !uiState.isSendingCode && uiState.countdown == null,
                        onClick = {
                            if (phone.isPhoneNumber()) {
                                // Phone format is checked locally first so an invalid number never
                                // reaches the view model.
                                model.sendCode(phone)
                            } else {
                                showToast("请正确输入手机号")
                            }
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // A non-null countdown replaces the label with seconds, so a countdown of 45 shows
                // "45s". Once it returns to null, the original label comes back and the button is
                // tappable again.
                Text(
                    text = uiState.countdown?.let { "${it}s" } ?: "获取验证码",
                    color = AccentColor,
                    fontSize = 16.sp
                )
            }
        }
        Spacer(modifier = Modifier.height(24.dp))


        // Dimming follows only an empty phone, while enabled also requires isBinding to be false.
        // During a bind the button stays fully opaque but does not react to taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .clip(CircleShape)
                .alpha(if (phone.isEmpty()) 0.5f else 1f)
                .background(
                    PrimaryButtonColor, PerCornerRadiusShape(
                        inset = 1.dp,
                        topLeftRadius = 100.dp,
                        topRightRadius = 100.dp,
                        bottomRightRadius = 100.dp,
                        bottomLeftRadius = 100.dp,
                    )
                )
                .clickWithRipple(
                    enabled = phone.isNotEmpty() && !uiState.isBinding,
                    onClick = {
                        if (phone.isPhoneNumber()) {
                            // The field keeps at most 4 digits, so this passes only when exactly 4
                            // are entered.
                            if (code.length >= 4) {
                                // This event carries no status and fires before the request; the
                                // outcome is logged separately by the effect above.
                                appStatistics.onEvent("native_bind_click")
                                // Set before calling bind so that, when the view model later flips
                                // isBinding back to false, the effect sees a tried attempt and
                                // logs its status.
                                bindAttempted = true
                                model.bind(phone, code)
                            } else {
                                // A code shorter than 4 digits, such as "123", shows this toast
                                // and sends no event and no request.
                                showToast("请输入正确验证码")
                            }
                        } else {
                            // The phone check runs before the code check, so an invalid number
                            // shows this toast even when the code field is empty.
                            showToast("请正确输入手机号")
                        }

                    }
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "绑定",
                color = Color.White,
                fontSize = 16.sp
            )
        }
    }
}
