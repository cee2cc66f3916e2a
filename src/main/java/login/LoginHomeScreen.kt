/*
 * Composes the login home from the view model's UI state and drives its side effects. On first
 * composition it either starts the one-key login flow, handing LoginCallbacks the authPageShown
 * flag, or resets the model when that feature flag is off. Effects keyed on loginSuccess and
 * forbiddenInfo send a logged-in user onward or open the forbidden page. LoginItemsContent
 * receives pendingAction and policyDialogShown, and agreeing in PrivacyDialog runs whatever
 * pendingAction then holds.
 */
package login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import app.binding.LocalAppStatistics
import app.callback2.OneLoginController
import app.compose.locals.typeServiceLocal
import app.login.home.IndexedItemMapper
import app.login.home.ItemContentMapper
import app.login.home.LoginCallbacks
import app.login.home.LoginHomeItemContent
import app.login.home.LoginItemsContent
import app.profile.login.PrivacyDialog
import app.profile.login.PrivacyInfo
import com.zalberia.xuance.feature.profile.forbidden.UserForbiddenActivity
import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Model
import profile.AppImages
import profile.ProfileFeatureFlags

/**
 * The login home: the one-key login page first (when enabled); once it is closed or unavailable,
 * the background with the WeChat / QQ entrances, the phone entrance and the privacy agreement.
 */
@Composable
fun loginHomeScreen(oneLoginController: OneLoginController, model: LoginHomeV3Model = hiltViewModel()) {
    // The cast throws if the screen is not hosted by a FragmentActivity; the handlers need one.
    val activity = LocalContext.current as FragmentActivity
    val appStatistics = LocalAppStatistics.current
    val homeNavigator = typeServiceLocal.current
    // Each new UI state recomposes the screen; the effects below restart only when their key field
    // changes.
    val state = model.getUiStateFlow().collectAsState()
    val coroutineScope = rememberCoroutineScope()
    // The login waiting for consent; cleared when the dialog is refused.
    val pendingAction = remember { mutableStateOf<(() -> Unit)?>(null) }
    // Controls PrivacyDialog's visibility and is also the key of the show-event effect.
    val policyDialogShown = remember { mutableStateOf(false) }
    // Set once the one-key auth page has opened.
    val authPageShown = remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        if (ProfileFeatureFlags.enableOneKeyLogin) {
            oneLoginController.startOneLogin(activity, LoginCallbacks(authPageShown, model, activity, homeNavigator))
        } else {
            model.resetState()
        }
    }

    // Restarts when loginSuccess changes; a success state with a null appUser routes nowhere until
    // the key changes again.
    LaunchedEffect(state.value.loginSuccess) {
        val user = state.value.appUser
        if (state.value.loginSuccess && user != null) {
            oneLoginController.routeAfterLogin(user, activity)
        }
    }

    // Opens the forbidden page each time forbiddenInfo changes to a non-null value; null does
    // nothing.
    LaunchedEffect(state.value.forbiddenInfo) {
        state.value.forbiddenInfo?.let { UserForbiddenActivity.start(activity, it) }
    }

    // Logs the show event on each change to true; the restart when the dialog closes reads false
    // and logs nothing.
    LaunchedEffect(policyDialogShown.value) {
        if (policyDialogShown.value) {
            appStatistics.onEvent("native_policy_show")
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // With the 375/812 ratio, a 360dp-wide screen gives an image 360 × 812 / 375 ≈ 779.5dp
        // tall.
        Image(
            painter = painterResource(AppImages.loginBackground),
            contentDescription = "background",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(375f / 812f)
        )
        // While onlyShowBackground is set, the entrances, the phone item and the privacy row are
        // not composed at all.
        if (!state.value.onlyShowBackground) {
            val entrances = state.value.loginEntrances
            val itemsContent = LoginItemsContent(entrances, state, model, coroutineScope, activity, pendingAction, policyDialogShown)
            val phoneContent = LoginHomeItemContent(state, appStatistics, activity)
            LazyColumn(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(horizontal = 28.dp, vertical = 48.dp)
            ) {
                // One item per entrance; the content type from IndexedItemMapper lets the list
                // reuse compositions of items with the same type.
                items(entrances.size, contentType = IndexedItemMapper(ItemContentMapper, entrances)) { index ->
                    itemsContent.invoke(this, index)
                }
                // The phone entrance and the privacy row always come after all the entrances.
                item {
                    phoneContent.LoginHomeItem(this)
                }
                item {
                    Spacer(Modifier.height(24.dp))
                    PrivacyInfo(
                        state.value.privacyGranted,
                        modifier = Modifier.fillMaxWidth(),
                        onCheckChanged = { model.setBusy(it) }
                    )
                }
            }
        }
    }

    // Dismiss and cancel both drop the pending login, so a later agree cannot run a stale action;
    // only cancel logs a disagree event.
    PrivacyDialog(
        policyDialogShown.value,
        onDismiss = {
            pendingAction.value = null
            policyDialogShown.value = false
        },
        onCancel = {
            pendingAction.value = null
            appStatistics.onEvent("native_policy_disagree")
            policyDialogShown.value = false
        }
    ) {
        // On agree, the dialog is hidden and busy is set before the pending action runs; the
        // action itself is not cleared here.
        appStatistics.onEvent("native_policy_agree")
        policyDialogShown.value = false
        model.setBusy(true)
        // When nothing is pending this does nothing, but busy has already been set to true.
        pendingAction.value?.invoke()
    }
}
