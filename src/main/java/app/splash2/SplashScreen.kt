/*
 * Shows the splash screen and the consent dialog that appear while the next page is still Loading.
 * SplashScreen collects SplashUiState from SplashViewModel and draws a full-screen splash image
 * and the non-dismissable privacy dialog while nextPage is Loading. Tapping Agree calls
 * agreePolicy on the model and, on the douyin channel, initialises the Douyin SDK. Tapping
 * Disagree finishes the activity. When nextPage becomes Main or Login, an effect keyed on nextPage
 * starts the matching screen and finishes this activity, while SplashPrivacyDialog only renders
 * the card and reports taps.
 */
package app.splash2

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.home.DrawableRes2
import app.home.tabs2.HomeTab
import app.design.AppColors
import app.design.AppFonts
import app.config2.ChannelProvider
import app.login.LoginNavigator
import app.sdk.DouyinSdk
import callbacks.ServiceLocator
import com.zalberia.xuance.feature.home.main.HomeActivity
import com.zalberia.xuance.feature.home.splash.screen.SplashViewModel
import com.zalberia.xuance.services.home.HomeStartParams
import design.widget.AnnotationSpan
import design.widget.AnnotationText
import design.widget.CenterWidget
import design.widget.PerCornerRadiusShape
import design.widget.clickNoEffect
import design.widget.clickWithRipple

/**
 * Turns the model's nextPage into both navigation and what is drawn; Hilt supplies the view model
 * unless a caller passes one.
 */
@Composable
fun SplashScreen(
    model: SplashViewModel = hiltViewModel(),
) {
    // Until the flow emits, a default SplashUiState is the initial value, so the first frame is
    // drawn from that default.
    val state by model.getUiState().collectAsState(SplashUiState())
    // The cast throws if the composition's context is not an Activity, so this screen must be
    // hosted directly in one.
    val activity = LocalContext.current as Activity

    // Keyed on nextPage, so navigation runs once per distinct value and is not repeated on
    // recomposition; it branches on the value it is keyed on, not the live state.
    val nextPage = state.nextPage
    LaunchedEffect(nextPage) {
        // Any other value, including Loading, falls into the empty else branch and navigates
        // nowhere.
        when (nextPage) {
            // Opens HomeActivity on the Main tab with FLAG_ACTIVITY_CLEAR_TASK added, then
            // finishes the splash activity so it is removed from the back stack.
            SplashPage.Main -> {
                activity.startActivity(
                    HomeActivity.buildIntent(activity, HomeStartParams(HomeTab.Main, false))
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
                activity.finish()
            }

            // Delegates to the LoginNavigator registered in ServiceLocator with finish = true,
            // then finishes this activity here as well.
            SplashPage.Login -> {
                ServiceLocator
                    .get(LoginNavigator::class.java)
                    .open(
                        activity = activity,
                        finish = true
                    )
                activity.finish()
            }

            else -> {
            }
        }
    }

    // The splash image uses the same Loading condition as the dialog's visibility, so both go away
    // together once the model reports another page.
    if (state.nextPage == SplashPage.Loading) {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // FillBounds stretches the image to the screen size without keeping its aspect ratio.
            Image(
                painter = painterResource(id = DrawableRes2.splashBackground),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }
    }

    // Agree first reports consent to the model, then starts the Douyin SDK only when the channel
    // is "douyin", so this screen initialises that SDK only from the Agree tap.
    SplashPrivacyDialog(
        visible = state.nextPage == SplashPage.Loading,
        onDisagree = {
            activity.finish()
        },
        onAgree = {
            model.agreePolicy()
            if ("douyin" == ChannelProvider.channel()) {
                DouyinSdk.instance.init(
                    activity.applicationContext,
                    activity
                )
            }
        }
    )
}

/**
 * Stateless consent card: the caller controls visibility, and the only outputs are the two
 * callbacks.
 */
@Composable
fun SplashPrivacyDialog(
    visible: Boolean,
    onDisagree: () -> Unit,
    onAgree: () -> Unit
) {
    // Used to open the agreement pages from the inline links; the same Activity cast rule as in
    // SplashScreen applies.
    val activity = LocalContext.current as Activity

    // Tap-outside and Back dismissal are both off and onDismiss is empty, so the card can only be
    // left through Agree or Disagree.
    CenterWidget(
        visible = visible,
        onDismiss = {},
        dismissOnClick = false,
        dismissOnBack = false,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 38.dp)
            .background(
                color = Color.White,
                shape = RoundedCornerShape(16.dp)
            )
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(
                modifier = Modifier.height(24.dp)
            )
            Text(
                text = "《用户协议》及《隐私保护》",
                color = AppColors.textPrimary(),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )

            Spacer(
                modifier = Modifier.height(12.dp)
            )

            // Five spans are appended in order: preface, user agreement label, connector, privacy
            // policy label, closing hint. Only the two labels get the primary color and a click
            // action, each opening its own protocol page.
            AnnotationText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                style = TextStyle(
                    color = AppColors.textPrimary(),
                    fontSize = 14.sp,
                    lineHeight = 22.sp
                ),
                items = listOf(
                    AnnotationSpan.BuilderSpan(PrefaceTextBuilder::appendPreface),
                    AnnotationSpan.ClickableStyledSpan(
                        spanStyle = SpanStyle(color = AppColors.primary()),
                        builder = UserAgreementLinkBuilder::appendUserAgreementLink,
                        onClick = OpenUserAgreementAction(activity)
                    ),
                    AnnotationSpan.BuilderSpan(AndConnectorBuilder::appendAnd),
                    AnnotationSpan.ClickableStyledSpan(
                        spanStyle = SpanStyle(color = AppColors.primary()),
                        builder = PrivacyPolicyLinkBuilder::appendPrivacyPolicyLink,
                        onClick = OpenPrivacyPolicyAction(activity)
                    ),
                    AnnotationSpan.BuilderSpan(DetailsHintBuilder::appendDetailsHint)
                )
            )

            Spacer(
                modifier = Modifier.height(24.dp)
            )

            // Padding comes before clip and background, so the 16dp margin stays outside the 54dp
            // pill. The 100dp corner radii exceed half that height, which gives fully rounded
            // ends.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp)
                    .padding(
                        horizontal = 16.dp
                    )
                    .clip(CircleShape)
                    .background(
                        color = AppColors.primary(),
                        shape = PerCornerRadiusShape(
                            inset = 1.dp,
                            topLeftRadius = 100.dp,
                            topRightRadius = 100.dp,
                            bottomRightRadius = 100.dp,
                            bottomLeftRadius = 100.dp,
                        )
                    )
                    .clickWithRipple(
                        onClick = onAgree
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "同意",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontFamily = AppFonts.fontFamily,
                )
            }

            Spacer(
                modifier = Modifier.height(12.dp)
            )

            // Disagree is a small, low-emphasis text rather than a button; tapping it calls
            // onDisagree.
            Text(
                text = "不同意",
                color = AppColors.textSecondary(),
                fontSize = 12.sp,
                modifier = Modifier.clickNoEffect(
                    onClick = onDisagree
                )
            )

            Spacer(
                modifier = Modifier.height(24.dp)
            )
        }
    }
}
