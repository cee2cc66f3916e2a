package gradientbuttonres

import com.zalberia.xuance.R

/** The layout of CustomGradientButton: a [GradientIdRes.view_custom_gradient_txt] label. */
object GradientLayoutRes {
    @JvmField val view_custom_gradient: Int = R.layout.view_custom_gradient
}

object GradientIdRes {
    @JvmField val view_custom_gradient_txt: Int = R.id.view_custom_gradient_txt
}
