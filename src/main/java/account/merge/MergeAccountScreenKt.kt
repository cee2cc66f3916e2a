/*
 * Renders a Compose screen that shows two accounts, the current one and the one bound to the phone
 * number, and offers to merge them or back out. Account data and the merge outcome come from the
 * view model's uiState. The merge button calls model.merge(). A LaunchedEffect keyed on
 * uiState.success reacts to the result by logging a statistics event and, on success, opening the
 * home screen on the Main tab. Each account is drawn by the private AccountRow, which prefixes the
 * balance with BalanceLabel.
 */
package account.merge

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.binding.LocalAppStatistics
import app.compose.locals.typeServiceLocal
import app.design.AppColors
import app.design.AppFonts
import app.home.tabs2.HomeTab
import com.zalberia.xuance.feature.profile.v3.phone.merge.MergeAccountViewModel
import com.zalberia.xuance.services.home.HomeStartParams
import design.widget.AnnotationSpan
import design.widget.AnnotationText
import design.widget.NetworkImage
import design.widget.PerCornerRadiusShape
import design.widget.StatusBar
import design.widget.clickWithRipple

@Composable
fun MergeAccountScreen(model: com.zalberia.xuance.feature.profile.v3.phone.merge.MergeAccountViewModel = hiltViewModel()) {
    val appStatistics = LocalAppStatistics.current
    // Before the flow first emits, the state is a freshly constructed MergeAccountUiState().
    val uiState by model.uiState.collectAsState(MergeAccountUiState())
    // The cast requires the composition's context to be an Activity itself; any other context
    // throws ClassCastException.
    val activity = LocalContext.current as Activity
    val service = typeServiceLocal.current
    // Remembered across recompositions so the effect can tell its first launch apart from later
    // changes of success.
    val firstRun = remember { mutableStateOf(true) }
    // Relaunches whenever success changes. A false value on the first launch logs nothing, so
    // opening the screen is not counted as a failure. Later, a change to false logs status fail,
    // and true logs success and navigates home. Example: false at open gives no event, and a later
    // true gives the success event and startHome.
    LaunchedEffect(uiState.success) {
        if (uiState.success) {
            appStatistics.onEvent("infor_integrate_click", mapOf("status" to "success"))
            service.startHome(activity, HomeStartParams(tab = HomeTab.Main))
        } else if (!firstRun.value) {
            appStatistics.onEvent("infor_integrate_click", mapOf("status" to "fail"))
        }
        // Cleared after every launch, including a successful one, so only the first launch is
        // exempt from the fail event.
        firstRun.value = false
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        StatusBar()
        Spacer(Modifier.height(62.dp))
        Text(
            "\u8BE5\u624B\u673A\u53F7\u5DF2\u7ED1\u5B9A\u5176\u4ED6\u8D26\u53F7\uFF0C\u53EF\u5C06\u4E24\u4E2A\u8D26\u53F7\u5408\u5E76\u6216\u7ED1\u5B9A\u5176\u4ED6\u624B\u673A\u53F7",
            fontSize = 16.sp,
            color = Color.Black,
        )
        Spacer(Modifier.height(23.dp))
        Text(
            "\u5F53\u524D\u8D26\u53F7",
            color = AppColors.secondaryTextColor(),
            fontSize = 12.sp,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(12.dp))
        val data = uiState.currAppUser
        // The money string is parsed as a Long and divided by 100.0, so "1250" shows as 12.5 and a
        // null user or money shows 0.0. A non-numeric string throws NumberFormatException during
        // composition.
        AccountRow(data?.avatar ?: "", data?.nickname ?: "", "${(data?.money ?: "0").toLong().div(100.0)}")
        Spacer(Modifier.height(40.dp))
        Text(
            "\u624B\u673A\u53F7\u7ED1\u5B9A\u8D26\u53F7",
            color = AppColors.secondaryTextColor(),
            fontSize = 12.sp,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(8.dp))
        val data2 = uiState.phoneAppUser
        AccountRow(data2?.avatar ?: "", data2?.nickname ?: "", "${(data2?.money ?: "0").toLong().div(100.0)}")
        Spacer(Modifier.height(80.dp))
        // The clip to CircleShape bounds the ripple and background. Tapping logs the click without
        // a status and then starts the merge. Its result reaches this screen only through
        // uiState.success and the effect above.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp)
                .height(54.dp)
                .clip(CircleShape)
                .background(
                    AppColors.primaryColor(),
                    PerCornerRadiusShape(
                        bottomLeftRadius = 100.dp,
                        bottomRightRadius = 100.dp,
                        topLeftRadius = 100.dp,
                        topRightRadius = 100.dp,
                        inset = 1.dp,
                    ),
                )
                .clickWithRipple(onClick = {
                    appStatistics.onEvent("infor_integrate_click")
                    model.merge()
                }),
            contentAlignment = Alignment.TopStart,
        ) { Text("\u5408\u5E76\u4E24\u4E2A\u8D26\u53F7\uFF08\u4E0D\u53EF\u6062\u590D\uff09", fontSize = 16.sp, color = Color.White, fontFamily = AppFonts.fontFamily, modifier = Modifier.align(Alignment.Center)) }
        Spacer(Modifier.height(12.dp))
        // Declining only logs an event and finishes the activity, with no view model call.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp)
                .height(54.dp)
                .clip(CircleShape)
                .background(Color(0xFFF5F5F5))
                .clickWithRipple {
                    appStatistics.onEvent("infor_chage_click")
                    activity.finish()
                },
            contentAlignment = Alignment.TopStart,
        ) { Text("\u6362\u4E2A\u624B\u673A\u53F7\u7ED1\u5B9A", fontSize = 16.sp, color = AppColors.secondaryTextColor(), modifier = Modifier.align(Alignment.Center)) }
        Spacer(Modifier.height(131.dp))
        // Each note is a number Text beside a body Text. The body wraps within the remaining
        // width, so wrapped lines stay aligned past the number.
        Row(verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
            Text("1. ", color = AppColors.tertiaryTextColor(), fontSize = 12.sp)
            Text("\u9009\u62E9\u5408\u5E76\u5C06\u4FDD\u7559\u5F53\u524D\u8D26\u53F7\u7684\u7528\u6237\u4FE1\u606F\uFF0C\u540C\u65F6\u5408\u5E76\u4E24\u4E2A\u8D26\u53F7\u7684\u7384\u8D1D\u4F59\u989D\u3001\u6D4B\u8BD5\u8BB0\u5F55\u3001\u542F\u793A\u724C\u53CAAI\u8FBE\u4EBA\u804A\u5929\u8BB0\u5F55\u3002", color = AppColors.tertiaryTextColor(), fontSize = 12.sp)
        }
        Row(verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth(),) {
            Text("2. ", color = AppColors.tertiaryTextColor(), fontSize = 12.sp)
            Text("\u6B64\u64CD\u4F5C\u4E0D\u53EF\u6062\u590D\uFF0C\u8BF7\u8C28\u614E\u64CD\u4F5C\u3002", color = AppColors.tertiaryTextColor(), fontSize = 12.sp)
        }
    }
}

/**
 * Lays out one account: a 48.dp circular avatar, then the nickname above a balance line. An empty
 * nickname is replaced by a fixed fallback string, while an empty avatarUrl goes to NetworkImage
 * unchanged.
 */
@Composable
private fun AccountRow(
    avatarUrl: String,
    nickname: String,
    balanceYuan: String,
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        NetworkImage(avatarUrl, modifier = Modifier
            .size(48.dp)
            .clip(CircleShape))
        Column(Modifier.padding(start = 8.dp)) {
            Text(nickname.ifEmpty { "\u6635\u79F0" }, modifier = Modifier.padding(bottom = 4.dp), color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            // Two spans share the tertiary style: BalanceLabel appends the plain label, then the
            // amount plus a fixed suffix is drawn in the accent color.
            AnnotationText(
                style = TextStyle(color = AppColors.tertiaryTextColor(), fontSize = 12.sp),
                items = listOf(
                    AnnotationSpan.BuilderSpan(BalanceLabel),
                    AnnotationSpan.StyledSpan(SpanStyle(color = AppColors.accentColor())) { append("${balanceYuan}\u7384\u8D1D") },
                ),
            )
        }
    }
}
