/*
 * Builds the first-launch consent dialog once its view is attached. The decline control reports
 * false and the agree control reports true to the host-supplied PopPrivacyAction, and each then
 * dismisses the DialogFragment. The body text carries two tappable links that open the agreement
 * and policy pages through the host activity. The three lateinit fields are read only inside click
 * handlers, so they must be assigned before any tap, or Kotlin throws
 * UninitializedPropertyAccessException.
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

/** 首次启动时展示的服务协议与隐私政策弹窗。 */
class PrivacyAgreementDialog : Presenter() {

    lateinit var privacyAction: PopPrivacyAction
    lateinit var fragment: DialogFragment
    lateinit var activity: BaseActivity

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        view.findViewById<View>(IdResources.privacy_pop_disagree)
            .setDuplicateClickListener {
                privacyAction.onAgreed(false)
                // dismissAllowingStateLoss lets the dismissal go through even after the host has
                // saved its instance state, where plain dismiss would throw.
                fragment.dismissAllowingStateLoss()
            }

        val agreeBtn = view.findViewById<View>(IdResources.privacy_pop_agree_layout)
        agreeBtn.background = shape {
            solidColor(ResourceHelper.getColor(ColorTokens.agree_button_background))
            cornerRadius(80f.dpToPx())
        }
        val insuranceText = agreeBtn.findViewById<GradientTextView>(IdResources.privacy_pop_agree)
        // Four position-colour pairs, spaced at thirds from 0 to 1, are handed to the gradient
        // text view.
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
            // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans
            // below, so the links would render but do nothing.
            movementMethod = LinkMovementMethod.getInstance()
            // The mutable builder is copied into an immutable SpannedString before it is set as
            // the text.
            text = SpannableStringBuilder().apply {
                append("请你务必审慎阅读、充分理解\"服务协议\"和\"隐私政策\"各条款，包括但不限于：为了更好的向你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。你可阅读")
                // 《服务协议》
                val serviceAgreementSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        ProtocolPage.UserAgreement.open(activity)
                    }

                    // Sets the colour token and the underline directly instead of calling super,
                    // so this replaces the default link styling.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ResourceHelper.getColor(ColorTokens.link_text)
                        ds.isUnderlineText = true
                    }
                }
                // The start is read before the append and the end after it, so the span covers
                // exactly the six characters of 《服务协议》: a prefix of N characters gives the range
                // [N, N+6).
                val agreementStart = length
                append("《服务协议》")
                // With an exclusive end, the "和" appended next does not extend the link.
                setSpan(serviceAgreementSpan, agreementStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append("和")
                // 《隐私政策》
                val privacySpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        ProtocolPage.PrivacyPolicy.open(activity)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ResourceHelper.getColor(ColorTokens.link_text)
                        ds.isUnderlineText = true
                    }
                }
                val privacyStart = length
                append("《隐私政策》")
                // The same before-and-after length capture limits this link to 《隐私政策》, and the
                // closing sentence appended afterwards stays plain text.
                setSpan(privacySpan, privacyStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append("了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。")
            }.let(::SpannedString)
        }
    }
}
