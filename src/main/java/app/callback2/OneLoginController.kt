/*
 * Drives a phone-number quick login through the OneLogin SDK and adds QQ, WeChat and phone-login
 * entries to its auth page. startOneLogin first registers a custom view built by
 * addOtherLoginViews, then resets the protocol check state, then requests a token with a theme
 * from buildThemeConfig. The SDK callbacks store the auth page activity in activityRef and report
 * results to a ResultListener. Clicks on the custom entries read that stored activity, show a
 * policy dialog while the privacy box is unchecked, and then run the QQ or WeChat flow. Successful
 * QQ and WeChat logins end in routeAfterLogin, which picks the bind-phone, home or welcome screen.
 */
package app.callback2

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import app.binding.AppStatistics
import app.core.ActivityStarter
import app.core.AppContextHolder
import app.core.ResourceHelper
import app.design.AppFonts
import app.dialog2.show
import app.home.tabs2.HomeNavigator
import app.home.tabs2.HomeTab
import app.monitor.disable
import app.monitor.enable
import app.monitor.isActivityAlive
import app.monitor.launchOnMain
import app.monitor.normalize
import app.monitor.screenHeightDp
import app.monitor.screenWidthDp
import app.monitor.setDuplicateClickListener
import app.monitor.statusBarHeightDp
import app.monitor.toFilteredNonNull
import app.monitor.dpToPxInt
import app.monitor.dpToPx
import app.repository.AccountRepository
import app.router.ExternalAgreement
import app.router.ProtocolPage
import app.wechat.WxCallbacks
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.load
import com.geetest.onelogin.OneLoginHelper
import com.geetest.onelogin.config.AuthRegisterViewConfig
import com.geetest.onelogin.config.OneLoginThemeConfig
import com.geetest.onelogin.listener.AbstractOneLoginListener
import com.geetest.onelogin.view.GTContainerWithLifecycle
import com.geetest.onelogin.view.GTGifView
import com.geetest.onelogin.view.GTVideoView
import com.geetest.onelogin.view.LoadingImageView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.feature.profile.forbidden.UserForbiddenActivity
import com.zalberia.xuance.feature.profile.v3.phone.PhoneLoginV3Activity
import com.zalberia.xuance.feature.profile.v3.phone.bind.BindPhoneActivity
import com.zalberia.xuance.feature.profile.v3.phone.bind.params.BindPhoneParams
import com.zalberia.xuance.feature.profile.v3.welcome.WelcomeActivity
import com.zalberia.xuance.feature.profile.v3.welcome.params.WelcomeParams
import com.zalberia.xuance.services.home.HomeStartParams
import com.soltevel.thirdparty.login.qq.QQLogin2Activity
import com.soltevel.thirdparty.wecaht.auth.WxAuthRes
import com.soltevel.thirdparty.wecaht.auth.WxAuthResContent
import drawable.shape
import app.jsonutil.JsonUtils
import org.json.JSONObject
import pressfeedback.applyPressScale
import profile.AppImages
import profile.ProfileAnims
import profile.ProfileColors
import profile.ProfileIds
import profile.ProfileLayouts
import qq.QqFallbackLogin
import qq.QqLoginListener
import qq.QqSdk
import app.toast.showToast
import widget.font.FontWeight2
import widget.font.TextStyleHelper
import java.lang.ref.WeakReference

/**
 * Controller for the OneLogin (极验一键登录) flow.
 *
 * Configures the OneLogin auth page, adds the QQ / WeChat / phone login entries to it
 * and routes the user once a login has completed.
 */
class OneLoginController(
    private val userAccountRepository: AccountRepository,
    private val homePlugin: HomeNavigator,
    private val appStatistics: AppStatistics,
) {
    /**
     * Holds the auth page activity handed over by onAuthActivityCreate. It starts empty, so entry
     * clicks that arrive before that callback find no activity and do nothing. The weak reference
     * keeps the controller from holding a closed auth page in memory.
     */
    private var activityRef = WeakReference<Activity>(null)

    /**
     * Cancels the OneLogin flow.
     */
    fun cancelOneLogin() {
        // Goes through OneLoginHelper.with(), as every other SDK call in this class does.
        OneLoginHelper.with().cancel()
    }

    /**
     * Builds the theme configuration for OneLogin SDK UI.
     */
    fun buildThemeConfig(): OneLoginThemeConfig {
        // Widths and offsets are whole dp values and are handed to the theme builder without
        // conversion to px. For example, a 360dp wide screen gives a login button 360 - 56 = 304
        // wide.
        val screenWidthDp = AppContextHolder.application.screenWidthDp.toInt()
        val statusBarHeightDp = AppContextHolder.application.statusBarHeightDp.toInt()
        // This vertical anchor is shared with addOtherLoginViews, and the number view is placed at
        // it.
        val layoutOffset = computeLayoutOffset()
        // The login button top sits 58 below the number view (184 - 126). addOtherLoginViews uses
        // the same sum for the custom content's top margin, so changing one without the other
        // misaligns them. For example, an offset of 394 gives 452.
        val loginBtnY =
            layoutOffset + 184 - 126
        // The logo top is 117 minus the status bar height, so a 24dp status bar gives 93. The
        // privacy block sits at loginBtnY + 132 (452 gives 584) and uses the same width as the
        // button. The clause texts are positional: only two clauses are filled, each as a title
        // followed by its page link, with a joining word between them.
        val builder =
            OneLoginThemeConfig.Builder().setAuthBGImgPath("profile_bg_login")
                .setNavigationBarHidden(true)
                .setAuthNavLayout(0, 0, false, true)
                .setAuthNavReturnImgView("", 0, 0, true, 0)
                .setBlockReturnEvent(false, true)
                .setLogoImgView("profile_image_login_logo", 251, 261, true, 117 - statusBarHeightDp, 0, 0)
                .setNavigationBarHidden(true)
                .setSlogan(false)
                .setNumberView(ResourceHelper.getColor(ProfileColors.phoneNumber), 24, layoutOffset, 0, 0)
                .setNumberViewTypeface(AppFonts.typeface)
                .setLogBtnLayout(
                    "profile_bg_onelogin_login",
                    "profile_bg_onelogin_login",
                    screenWidthDp - 56,
                    54, loginBtnY, 0, 0
                )
                .setPrivacyCheckBox(
                    "profile_icon_login_unchecked",
                    "profile_icon_login_checked",
                    false, 14, 14,
                )
                .setLogBtnTextView("一键登陆", Color.WHITE, 16)
                .setSwitchView("以其它方式登陆 >", Color.BLACK, 16, true, 463, 0, 0)
                .setPrivacyClauseView(
                    ResourceHelper.getColor(ProfileColors.textGrayTheme),
                    ResourceHelper.getColor(ProfileColors.textPink), 12)
                .setPrivacyLayout(
                    screenWidthDp - 56, loginBtnY + 132, 0, 28, true, 48
                ).setPrivacyAddFrenchQuotes(true).setPrivacyClauseTextStrings(
                    "我已阅读并同意", "", "", "", "", "《用户协议》",
                    "https://www.vendor.example/protocol/UserAgreement.html", "", "和", "《隐私政策》",
                    "https://www.vendor.example/protocol/PrivacyPolicy.html", ""
                )
        return builder.build()
    }

    /**
     * Takes half of the height below the status bar after removing a 13dp band, then adds that
     * band back. For example, a screen of 800dp with a 24dp status bar gives (800 - 24 - 13) / 2 +
     * 13 = 381 + 13 = 394, since integer division drops the .5. The theme and the custom view both
     * call this, so they agree as long as the screen metrics do not change between the calls.
     */
    fun computeLayoutOffset(): Int {
        val screenHeightDp = AppContextHolder.application.screenHeightDp.toInt()
        val statusBarHeightDp = AppContextHolder.application.statusBarHeightDp.toInt()
        return (screenHeightDp - statusBarHeightDp - 13) / 2 + 13
    }

    /**
     * Routes user after successful login based on their phone and new user status.
     */
    fun routeAfterLogin(resp: AppUser, activity: Activity) {
        // Three outcomes, checked in order. A null or empty phone always goes to binding first,
        // even for new users. A returning user with a phone goes to the Main home tab, and a new
        // user with a phone sees the welcome screen. isNewUser and allowAccountMerge count as true
        // only when equal to 1.
        if (resp.phone.isNullOrEmpty()) {
            // no phone, go to bind phone page
            BindPhoneActivity.start(
                activity,
                params = BindPhoneParams(resp.isNewUser == 1, resp.allowAccountMerge == 1, resp),
            )
        } else if (resp.isNewUser != 1) {
            // don't display the welcome page when logging in again
            homePlugin.startHome(activity, HomeStartParams(HomeTab.Main))
        } else {
            // Only this branch finishes the given activity; the other two start a screen and leave
            // it open.
            WelcomeActivity.start(activity, WelcomeParams(resp))
            activity.finish()
        }
    }

    /**
     * Uses the native QQ SDK when it is available and the fallback flow otherwise. Both paths send
     * success to qqLoginRequest and report failure or cancel as a toast plus a native_qq event.
     */
    private fun loginWithQq(activity: Activity) {
        if (QqSdk.isNativeAvailable()) {
            QqSdk.login(
                activity,
                QqSdk.appId(),
                object : QqLoginListener {
                    override fun onSuccess(openId: String, accessToken: String?, expiresAt: String?) {
                        // A null token or expiry becomes an empty string before the server login.
                        qqLoginRequest(openId, accessToken ?: "", expiresAt ?: "", activity)
                    }

                    override fun onFailure(message: String?) {
                        showToast("QQ登陆失败，请尝试其它方式登陆")
                        appStatistics.onEvent("native_qq", hashMapOf("status" to "failure"))
                    }

                    override fun onCancel() {
                        showToast("QQ登陆已取消")
                        appStatistics.onEvent("native_qq", hashMapOf("status" to "cancel"))
                    }
                },
            )
        } else {
            // The fallback listener is registered before QQLogin2Activity is started, so a result
            // reported by that screen has a listener to reach.
            QqFallbackLogin.start(
                object : QqLoginListener {
                    override fun onSuccess(openId: String, accessToken: String?, expiresAt: String?) {
                        qqLoginRequest(openId, accessToken ?: "", expiresAt ?: "", activity)
                    }

                    override fun onFailure(message: String?) {
                        showToast("QQ登陆失败，请尝试其它方式登陆")
                        appStatistics.onEvent("native_qq", hashMapOf("status" to "failure"))
                    }

                    override fun onCancel() {
                        showToast("QQ登陆已取消")
                        appStatistics.onEvent("native_qq", hashMapOf("status" to "cancel"))
                    }
                },
            )
            ActivityStarter.startWithBundle(activity, QQLogin2Activity::class.java)
        }
    }

    /**
     * The repository takes expiresAt before the token, and the token is normalized first. The call
     * runs inside launchOnMain, and a native_qq event is logged with failure or success.
     */
    private fun qqLoginRequest(openId: String, accessToken: String, expiresAt: String, activity: Activity) {
        launchOnMain {
            userAccountRepository.loginWithOpenId(openId, expiresAt, accessToken.normalize()).onFailure {
                with(UserForbiddenActivity) {
                    // When parseForbiddenInfo yields info, UserForbiddenActivity is started with
                    // it; only a null result falls through to the toast.
                    parseForbiddenInfo(it)?.let { info ->
                        start(activity, info)
                    } ?: showToast("QQ登陆失败，请尝试其它方式登陆")
                }
                appStatistics.onEvent("native_qq", hashMapOf("status" to "failure"))
            }.onSuccess {
                appStatistics.onEvent("native_qq", hashMapOf("status" to "success"))
                // The success event is logged before routing, so it is recorded even if routing
                // opens another screen.
                routeAfterLogin(it, activity)
            }
        }
    }

    /**
     * Registers the QQ, WeChat and phone login entries on the OneLogin auth page.
     */
    fun addOtherLoginViews(activity: Activity, onLoginClick: (Int) -> Unit) {
        // The view is inflated with no parent, so the root gets no layout params from its XML;
        // they are set below to match parent with zero margins. The root must be a ViewGroup, or
        // the cast throws.
        val qqLoginView: View? = LayoutInflater.from(activity).inflate(ProfileLayouts.otherLogin, null)
        val rootLayout = qqLoginView as ViewGroup
        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.setMargins(0, 0, 0, 0)
        rootLayout.layoutParams = params
        // This matches loginBtnY in buildThemeConfig and is converted to px below, so the custom
        // content starts level with the SDK login button, for example at 452dp.
        val contentLayoutTopMargin = computeLayoutOffset() + 184 - 126
        val qqLoginButtonId = ProfileIds.qqLogin
        val qqLoginButton: View = rootLayout.findViewById<View>(qqLoginButtonId)
        val contentLayout = rootLayout.findViewById<LinearLayout>(ProfileIds.contentLayout)
        val imgLogo = rootLayout.findViewById<ImageView>(ProfileIds.imgLogo)
        // animated logo: ImageDecoder on API 28+, GIF decoder below
        val imageLoader = ImageLoader.Builder(rootLayout.context)
            .components {
                // API 28 and up decode the animated logo with ImageDecoder, and older releases
                // fall back to the GIF decoder. A new ImageLoader is built on every call.
                if (Build.VERSION.SDK_INT >= 28) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
        imgLogo.load(AppImages.placeholder, imageLoader)
        val contentLayoutLayoutParams = contentLayout.layoutParams
        // The cast requires contentLayout's parent to be a ConstraintLayout; any other parent type
        // throws ClassCastException.
        val contentLayoutParams = contentLayoutLayoutParams as ConstraintLayout.LayoutParams
        contentLayoutParams.topMargin = contentLayoutTopMargin.dpToPxInt()
        contentLayout.layoutParams = contentLayoutParams
        // The QQ entry is styled and clickable only when QQ is installed; otherwise it is
        // disabled. Each click handler passes the clicked view's id, which startOneLogin compares
        // against the ProfileIds values.
        if (QqSdk.isInstalled(AppContextHolder.application)) {
            qqLoginButton.background = shape {
                cornerRadius(100.0f.dpToPx())
                fillColor(ResourceHelper.getColor(ProfileColors.qqLoginBackground))
            }
            qqLoginButton.enable()
            qqLoginButton.applyPressScale(false)
            qqLoginButton.setDuplicateClickListener {
                it.let {
                    onLoginClick(it.id)
                }
            }
        } else {
            qqLoginButton.disable()
        }
        val wxLoginButtonId = ProfileIds.wxLogin
        val wxLoginButton: View = rootLayout.findViewById<View>(wxLoginButtonId)
        // The WeChat entry is gated the same way, on WxCallbacks.api.isWXAppInstalled, and its
        // label gets the app typeface.
        if (WxCallbacks.api.isWXAppInstalled) {
            wxLoginButton.enable()
            wxLoginButton.applyPressScale(false)
            wxLoginButton.findViewById<TextView>(ProfileIds.wxLabel).typeface = AppFonts.typeface
            wxLoginButton.setDuplicateClickListener {
                it.let {
                    onLoginClick(it.id)
                }
            }
        } else {
            wxLoginButton.disable()
        }
        val phoneLoginButtonId = ProfileIds.phoneLogin
        val phoneLoginButton = rootLayout.findViewById<View>(phoneLoginButtonId)
        // The phone entry has no install check, so it is always clickable. It uses the same pill
        // background colour as the QQ entry.
        phoneLoginButton.background = shape {
            cornerRadius(100.0f.dpToPx())
            fillColor(ResourceHelper.getColor(ProfileColors.qqLoginBackground))
        }
        phoneLoginButton.applyPressScale(false)
        phoneLoginButton.setDuplicateClickListener {
            it.let {
                onLoginClick(it.id)
            }
        }

        // This lets children draw outside their bounds, for instance while the press effect scales
        // them.
        rootLayout.clipChildren = false
        rootLayout.clipToPadding = false

        // The view is registered under the key "layout_other_login" with root view id 0.
        // startOneLogin makes this registration before it calls requestToken.
        val configBuilder =
            AuthRegisterViewConfig.Builder()
                .setView(rootLayout)
                .setRootViewId(0)
        val config: AuthRegisterViewConfig = configBuilder.build()
        OneLoginHelper.with().addOneLoginRegisterViewConfig("layout_other_login", config)
    }

    /**
     * Shown when a QQ or WeChat entry is tapped while the SDK privacy box is unchecked. Tapping
     * outside the cancel area, or disagreeing, calls cleanupCallback. Agreeing sets the SDK
     * protocol state to checked, calls cleanupCallback and then starts the login; "qq" means QQ
     * and any other platform value means WeChat.
     */
    private fun showPolicyDialog(
        platform: String,
        activity: Activity,
    ) {
        appStatistics.onEvent("native_policy_show")
        activity.show {
            setLayout(ProfileLayouts.dialogLogin) {
                val dialogView = this
                // A tap on the dialog root calls cleanupCallback, the same as disagreeing but
                // without logging an event.
                dialogView.setOnClickListener {
                    cleanupCallback()
                }
                // consumes clicks so they don't reach the dismissing root view
                dialogView.findViewById<View>(ProfileIds.cancelArea).setOnClickListener { }
                val textView: TextView = dialogView.findViewById(ProfileIds.policyText)
                // optInt yields 0 when the key is missing. Values 1, 2 and 3 choose both the
                // operator terms title and the page its span opens. Any other value appends an
                // empty title, which leaves nothing to tap.
                val operatorType = OneLoginHelper.with().getCurrentNetworkInfo(AppContextHolder.application).optInt("operatorType")
                textView.text = buildSpannedString {
                    append("我已经阅读并同意")
                    inSpans(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            when (operatorType) {
                                1 -> ExternalAgreement.MobileAgreement.open(activity)
                                2 -> ExternalAgreement.UnicomAgreement.open(activity)
                                3 -> ExternalAgreement.TelecomAgreement.open(activity)
                            }
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            // All three spans share this colour and medium weight. super is not
                            // called, so the default link colour and underline are not applied.
                            ds.color = Color.parseColor("#FFD47080")
                            TextStyleHelper.applyToPaint(ds, FontWeight2.Medium)
                        }
                    }) {
                        append(
                            when (operatorType) {
                                1 -> "《中国移动统一认证服务条款》"
                                2 -> "《联通统一认证服务条款》"
                                3 -> "《天翼账号服务与隐私协议》"
                                else -> ""
                            }
                        )
                    }
                    inSpans(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            ProtocolPage.UserAgreement.open(activity)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = Color.parseColor("#FFD47080")
                            TextStyleHelper.applyToPaint(ds, FontWeight2.Medium)
                        }
                    }) {
                        append(" 《服务协议》")
                    }
                    append("和")
                    inSpans(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            ProtocolPage.PrivacyPolicy.open(activity)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = Color.parseColor("#FFD47080")
                            TextStyleHelper.applyToPaint(ds, FontWeight2.Medium)
                        }
                    }) {
                        append("《隐私政策》")
                    }
                }
                // Without LinkMovementMethod the ClickableSpans would still draw but would not
                // receive taps.
                textView.movementMethod = LinkMovementMethod.getInstance()
                val disagreeButton = dialogView.findViewById<TextView>(ProfileIds.disagreeButton)
                disagreeButton.typeface = AppFonts.typeface
                disagreeButton.applyPressScale(false)
                disagreeButton.setDuplicateClickListener {
                    cleanupCallback()
                    appStatistics.onEvent("native_policy_disagree")
                }
                val agreeButton = dialogView.findViewById<TextView>(ProfileIds.agreeButton)
                agreeButton.typeface = AppFonts.typeface
                agreeButton.applyPressScale(false)
                agreeButton.setDuplicateClickListener {
                    appStatistics.onEvent("native_policy_agree")
                    // This marks the SDK privacy box as checked, so later taps on the QQ or WeChat
                    // entries skip this dialog and go straight to login.
                    OneLoginHelper.with().setProtocolCheckState(true)
                    cleanupCallback()
                    if (platform == "qq") {
                        loginWithQq(activity)
                    } else {
                        loginWithWechat(activity)
                    }
                }
            }
        }.show()
    }

    /**
     * The order matters: the custom view is registered first, then the protocol state is reset,
     * then the token is requested. The click lambda receives the clicked view's id and acts on the
     * activity held in activityRef, which is the auth page, not on the activity passed here.
     */
    fun startOneLogin(activity: Activity, listener: ResultListener) {
        addOtherLoginViews(activity) {
            // Clicks act only when activityRef holds an activity that passes isActivityAlive.
            activityRef.get().toFilteredNonNull {
                it.isActivityAlive()
            }.ifPresent { act ->
                if (it == ProfileIds.qqLogin) {
                    appStatistics.onEvent("native_qq_click")
                    // Installation is checked again at click time, not only when the view was
                    // built.
                    if (!QqSdk.isInstalled(AppContextHolder.application)) {
                        showToast("请先安装QQ")
                    } else if (!OneLoginHelper.with().isPrivacyChecked) {
                        showPolicyDialog("qq", act)
                    } else {
                        loginWithQq(act)
                    }
                } else if (it == ProfileIds.wxLogin) {
                    appStatistics.onEvent("native_wx_click")
                    if (!WxCallbacks.api.isWXAppInstalled) {
                        showToast("请先安装微信")
                    } else if (!OneLoginHelper.with().isPrivacyChecked) {
                        showPolicyDialog("weixin", act)
                    } else {
                        loginWithWechat(act)
                    }
                } else if (it == ProfileIds.phoneLogin) {
                    appStatistics.onEvent("native_phone")
                    // The phone entry skips the privacy check and opens the phone login screen
                    // directly.
                    PhoneLoginV3Activity.start(act, false)
                }
            }
        }
        val configHelper = OneLoginHelper.with()
        // Every request starts with the OneLogin protocol state set to unchecked.
        configHelper.setProtocolCheckState(false)
        val themeConfig = buildThemeConfig()
        configHelper.requestToken(
            activity,
            themeConfig,
            object : AbstractOneLoginListener() {
                // 授权页拉起回调，页面可拿到当前授权页页面的activity实例
                override fun onAuthActivityCreate(activity: Activity) {
                    super.onAuthActivityCreate(activity)
                    appStatistics.onEvent("native_load_show")
                    // From this point on, clicks on the custom entries act on this auth page
                    // activity.
                    this@OneLoginController.activityRef = WeakReference(activity)
                    // listener.onComplete fires as soon as the auth page is created, before any
                    // login result.
                    listener.onComplete()
                }

                // 授权页页面拉起后回调，设置授权页页面跳转动画
                override fun actionAfterStartActivityCalled() {
                    super.actionAfterStartActivityCalled()
                    // Here activity is the one passed to startOneLogin, and the same animation is
                    // used for both enter and exit.
                    activity.overridePendingTransition(ProfileAnims.loadingAnimation, ProfileAnims.loadingAnimation)
                }

                // 授权页面相关初始化
                override fun onAuthActivityViewInit(
                    tvNumberView: TextView?,
                    tvLogBtn: TextView?,
                    checkProtocolView: TextView?,
                    tvSplitView: TextView?,
                    tvUncheckedClause: TextView?,
                    tvSwitchView: TextView?,
                    ivBGView: CheckBox?,
                    llLogBtnView: RelativeLayout?,
                    rlPrivacyClauseView: RelativeLayout?,
                    rlSwitchView: RelativeLayout?,
                    rlNavLayout: RelativeLayout?,
                    llAddWithiOS11: LinearLayout?,
                    rlCheckLayoutView: RelativeLayout?,
                    llLoadingView: RelativeLayout?,
                    imgNavReturn: ImageView?,
                    ivLogoView: ImageView?,
                    imgProgressBar: LoadingImageView?,
                    ivGif: GTGifView?,
                    framelayout_with_frame_callback: GTContainerWithLifecycle?,
                    videoView: GTVideoView?,
                    ivSloganView: ImageView?,
                    rlCustomLayout: FrameLayout?,
                ) {
                    // Only the switch and nav containers have clipping turned off; null views are
                    // skipped.
                    rlSwitchView?.let {
                        rlSwitchView.clipChildren = false
                        rlSwitchView.clipToPadding = false
                    }
                    rlNavLayout?.let {
                        rlNavLayout.clipChildren = false
                        rlNavLayout.clipToPadding = false
                    }
                }

                // 实现此函数获取授权回调点击登录/各种回调事件等
                override fun onResult(jsonObject: JSONObject) {
                    // getInt has no default, so it throws JSONException when status is missing or
                    // not numeric. Status 200 carries process_id, token and authcode for the
                    // server login; any other status is dispatched on errorCode.
                    val status = jsonObject.getInt("status")
                    val errorCode = JsonUtils.getString(jsonObject, "errorCode")
                    if (status == 200) {
                        val processId = JsonUtils.getString(jsonObject, "process_id")
                        val token = JsonUtils.getString(jsonObject, "token")
                        val authcode = JsonUtils.getString(jsonObject, "authcode")
                        // A failure goes to listener.onError. On success, a new user (isNewUser ==
                        // 1) gets the welcome screen with default params and the activity passed
                        // to startOneLogin is finished, while a returning user triggers
                        // listener.onCancel. A quick success event follows in both cases.
                        launchOnMain {
                            userAccountRepository.completeThirdPartyLogin(
                                processId,
                                token,
                                authcode,
                            ).onFailure {
                                listener.onError(it)
                                appStatistics.onEvent("quick", hashMapOf("status" to "failure"))
                            }.onSuccess {
                                if (it.isNewUser == 1) {
                                    WelcomeActivity.start(activity, WelcomeParams())
                                    activity.finish()
                                } else {
                                    listener.onCancel()
                                }
                                appStatistics.onEvent("quick", hashMapOf("status" to "success"))
                            }
                        }
                    } else {
                        // Each listed errorCode maps to one listener method. The first two go to
                        // onFinish, -20303 goes to onSuccess with a switch-account event, and
                        // -20301 and -20302 go to onStart. Any other code is ignored.
                        if (listOf("-20201", "-20200").contains(errorCode)) {
                            listener.onFinish()
                        } else if ("-20303" == errorCode) {
                            listener.onSuccess()
                            appStatistics.onEvent("quick", hashMapOf("status" to "切换账号"))
                        } else if ("-20301" == errorCode ||
                            "-20302" == errorCode
                        ) {
                            listener.onStart()
                        }
                    }
                }
            },
        )
    }

    /**
     * Sends the auth request through WxCallbacks.api and then sets the listener that receives the
     * result. The result branches cover cancel, error, success and the not-installed case.
     */
    private fun loginWithWechat(activity: Activity) {
        val req =
            SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo"
        val wxCallbacks = WxCallbacks
        wxCallbacks.api.sendReq(req)
        wxCallbacks.setAuthListener { authResult: WxAuthRes ->
            val authResContent = authResult.content
            when (authResContent) {
                WxAuthResContent.Cancel -> {
                    showToast("微信登陆取消")
                    appStatistics.onEvent("native_wx", hashMapOf("status" to "cancel"))
                }

                is WxAuthResContent.Error -> {
                    // An error always produces a failure event and a toast; an earlier toast also
                    // shows when the error carries a message.
                    val error = authResContent.error
                    if (error != null && error.message != null) {
                        showToast("微信登陆失败，请尝试其它方式登陆")
                    }
                    appStatistics.onEvent("native_wx", hashMapOf("status" to "failure"))
                    showToast("微信登陆失败，请尝试其它方式登陆")
                }

                is WxAuthResContent.Success -> {
                    launchOnMain {
                        // Failure is handled as in qqLoginRequest: the forbidden screen when
                        // parseForbiddenInfo returns info, a toast otherwise, plus a native_wx
                        // failure event. Success logs an event and calls routeAfterLogin.
                        userAccountRepository.loginWithAuthCode(authResContent.authCode).onFailure {
                            with(UserForbiddenActivity) {
                                parseForbiddenInfo(it)?.let { info ->
                                    start(activity, info)
                                } ?: showToast("微信登陆失败，请尝试其它方式登陆")
                            }
                            appStatistics.onEvent("native_wx", hashMapOf("status" to "failure"))
                        }.onSuccess {
                            appStatistics.onEvent("native_wx", hashMapOf("status" to "success"))
                            routeAfterLogin(it, activity)
                        }
                    }
                }

                WxAuthResContent.UnInstall -> {
                    // This case only shows a toast and logs no event.
                    showToast("UnInstall")
                }
            }
        }
    }
}
