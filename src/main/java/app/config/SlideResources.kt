package app.config

import com.zalberia.xuance.R

/** Theme attribute a host theme may set to restyle SlideDialog. */
object DialogAttrs {
    @JvmField
    val slideDialogTheme: Int = R.attr.slideDialogTheme
}

/** SlideDialog's own theme, used when the host theme sets no [DialogAttrs.slideDialogTheme]. */
object SlideStyles {
    @JvmField
    val defaultTheme: Int = R.style.SlideDialog

    @JvmField
    val dialogTheme: Int = R.style.SlideDialog
}

/** A FrameLayout holding the CoordinatorLayout [SlideLayoutIds.coordinator]. */
object SlideLayouts {
    @JvmField
    val slideDialogContainer: Int = R.layout.slide_dialog_container
}

/** The views of [SlideLayouts.slideDialogContainer]. */
object SlideLayoutIds {
    @JvmField
    val coordinator: Int = R.id.coordinator

    @JvmField
    val touchOutside: Int = R.id.touch_outside

    @JvmField
    val bottomSheet: Int = R.id.bottom_sheet
}
