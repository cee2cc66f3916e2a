/*
 * Fills in the dialog that asks again for consent. A decline control reports false and an agree
 * control reports true to the injected PopPrivacyAction, and each then dismisses the
 * DialogFragment. The message embeds two ClickableSpans that open the user agreement and the
 * privacy policy through the injected activity. privacyAction, fragment and activity are lateinit
 * and read only when a tap happens, so the host must set them before any tap, or an
 * UninitializedPropertyAccessException follows.
 */
package app.inject

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.soltevel.component.activity.BaseActivity
import com.soltevel.widget.misc.text.GradientTextView
import app.core.ResourceHelper
import drawable.shape
import app.home.ColorTokens
import app.home.IdResources
import app.monitor.dpToPx
import app.monitor.setDuplicateClickListener
import presenter.Presenter
import pressfeedback.applyPressScale
import app.router.ProtocolPage
import app.splash.PopPrivacyAction

/** 提示需先同意服务协议与隐私政策、否则退出应用的弹窗。 */
class PrivacyExitDialog : Presenter() {

    lateinit var privacyAction: PopPrivacyAction
    lateinit var fragment: DialogFragment
    lateinit var activity: BaseActivity

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        view.findViewById<View>(IdResources.privacy_pop_disagree)
            .setDuplicateClickListener {
                privacyAction.onAgreed(false)
                // dismissAllowingStateLoss avoids the exception that plain dismiss throws once the
                // host's state has been saved.
                fragment.dismissAllowingStateLoss()
            }

        val agreeBtn = view.findViewById<View>(IdResources.privacy_pop_agree_layout)
        agreeBtn.background = shape {
            solidColor(ResourceHelper.getColor(ColorTokens.agree_button_background))
            // The background shape is built in code from a colour token, with 80dp corners
            // converted to pixels at runtime.
            cornerRadius(80f.dpToPx())
        }
        val insuranceText = agreeBtn.findViewById<GradientTextView>(IdResources.privacy_pop_agree)
        // The gradient stops at 0, 0.33, 0.66 and 1 each pair one position with one colour token.
        insuranceText.setGradientColors(
            listOf(
                0F to ResourceHelper.getColor(ColorTokens.gradient_start),
                0.33F to ResourceHelper.getColor(ColorTokens.gradient_mid_start),
                0.66F to ResourceHelper.getColor(ColorTokens.gradient_mid_end),
                1F to ResourceHelper.getColor(ColorTokens.gradient_end)
            )
        )
        agreeBtn.applyPressScale(false)
        agreeBtn.setDuplicateClickListener {
            privacyAction.onAgreed(true)
            fragment.dismissAllowingStateLoss()
        }

        view.findViewById<TextView>(IdResources.privacy_pop_content).run {
            // LinkMovementMethod is what turns taps on the text into ClickableSpan.onClick calls.
            movementMethod = LinkMovementMethod.getInstance()
            text = SpannableStringBuilder().apply {
                append("进入应用前，你需先同意")
                // 《服务协议》
                val serviceAgreementSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        ProtocolPage.UserAgreement.open(activity)
                    }

                    // Overriding without super replaces the default link drawing with the
                    // link_text colour plus an underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ResourceHelper.getColor(ColorTokens.link_text)
                        ds.isUnderlineText = true
                    }
                }
                // The start is read before the append and the length after it, so the link covers
                // exactly the six characters of 《服务协议》: the 11-character prefix gives the range
                // [11, 17).
                val agreementStart = length
                append("《服务协议》")
                setSpan(serviceAgreementSpan, agreementStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append("和")
                val privacyPolicySpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        ProtocolPage.PrivacyPolicy.open(activity)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ResourceHelper.getColor(ColorTokens.link_text)
                        ds.isUnderlineText = true
                    }
                }
                // The start here is 18, from 11 prefix characters, 6 for 《服务协议》 and 1 for "和", so
                // the policy link spans [18, 24).
                val privacyPolicyStart = length
                append("《隐私政策》")
                setSpan(privacyPolicySpan, privacyPolicyStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // Because the span end is exclusive, this trailing sentence stays out of the link.
                append("，否则将退出应用。")
            }.let(::SpannedString)
        }
    }
}
