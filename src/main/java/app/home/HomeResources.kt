package app.home

import com.zalberia.xuance.R

/** Colours of the home screens (res/values/home.xml). */
object ColorTokens {
    @JvmField val tab_title_normal: Int = R.color.home_tab_title_normal
    @JvmField val tab_title_selected: Int = R.color.home_tab_title_selected
    @JvmField val GradientStart: Int = R.color.home_gradient_start
    @JvmField val GradientEnd: Int = R.color.home_gradient_end
    @JvmField val Highlight: Int = R.color.home_highlight
    @JvmField val agree_button_background: Int = R.color.home_agree_button_background
    @JvmField val gradient_start: Int = R.color.home_gradient_start
    @JvmField val gradient_mid_start: Int = R.color.home_gradient_mid_start
    @JvmField val gradient_mid_end: Int = R.color.home_gradient_mid_end
    @JvmField val gradient_end: Int = R.color.home_gradient_end
    @JvmField val link_text: Int = R.color.home_link_text
    @JvmField val notification_confirm_bg: Int = R.color.home_notification_confirm_bg
    @JvmField val notification_confirm_text: Int = R.color.home_notification_confirm_text
    @JvmField val countBadgeColor: Int = R.color.home_count_badge
    @JvmField val countTextColor: Int = R.color.home_count_text
}

/** Images of the home, splash and teen-mode screens. */
object DrawableRes2 {
    @JvmField val ic_tab_home: Int = R.drawable.ic_tab_home
    @JvmField val ic_tab_home_selected: Int = R.drawable.ic_tab_home_selected
    @JvmField val ic_tab_sos: Int = R.drawable.ic_tab_sos
    @JvmField val ic_tab_sos_selected: Int = R.drawable.ic_tab_sos_selected
    @JvmField val ic_tab_consult: Int = R.drawable.ic_tab_consult
    @JvmField val ic_tab_consult_selected: Int = R.drawable.ic_tab_consult_selected
    @JvmField val ic_tab_mine: Int = R.drawable.ic_tab_mine
    @JvmField val ic_tab_mine_selected: Int = R.drawable.ic_tab_mine_selected
    @JvmField val homeBackground: Int = R.drawable.home_background
    @JvmField val rightArrow: Int = R.drawable.home_right_arrow
    @JvmField val yearbookReport: Int = R.drawable.home_yearbook_report
    @JvmField val emotionBox: Int = R.drawable.home_emotion_box
    @JvmField val emotionBoxIcon: Int = R.drawable.home_emotion_box_icon
    @JvmField val decorativeImage: Int = R.drawable.home_decorative_image
    @JvmField val sayHi: Int = R.drawable.home_say_hi
    @JvmField val fateMatch: Int = R.drawable.home_fate_match
    @JvmField val starFortune: Int = R.drawable.home_star_fortune
    @JvmField val mbti: Int = R.drawable.home_mbti
    @JvmField val tarotEntrance: Int = R.drawable.home_tarot_entrance
    @JvmField val tarotIcon: Int = R.drawable.home_tarot_icon
    @JvmField val defaultIcon: Int = R.drawable.home_default_icon
    @JvmField val PSYCHOLOGY_TEST: Int = R.drawable.home_psychology_test
    @JvmField val TAROT_TEST: Int = R.drawable.home_tarot_test
    @JvmField val splashBackground: Int = R.drawable.splash_background
    @JvmField val welvoMexBackground: Int = R.drawable.welvomex_background
    @JvmField val actionBarLogo: Int = R.drawable.welvomex_action_bar_logo
    @JvmField val teenHomeBackground: Int = R.drawable.welvomex_teen_home_background
    @JvmField val backIcon: Int = R.drawable.welvomex_back_icon
    @JvmField val switchOnImage: Int = R.drawable.welvomex_switch_on
    @JvmField val switchOffImage: Int = R.drawable.welvomex_switch_off
    @JvmField val cornerDecorStart: Int = R.drawable.welvomex_corner_decor_start
    @JvmField val cornerDecorEnd: Int = R.drawable.welvomex_corner_decor_end
    @JvmField val passwordBackground: Int = R.drawable.welvomex_password_background
}

object StringRes2 {
    @JvmField val logoDescription: Int = R.string.home_logo_description
}

object LayoutResources {
    /** The tab pages over the tab bar [IdResources.tab_container] and the [IdResources.home_other_fragment] container. */
    @JvmField val fragment_home_host: Int = R.layout.fragment_home_host
    /** The question tab's back button [IdResources.backIcon], inflated into the web page's [IdResources.backStub]. */
    /** The teen-mode dialog: [IdResources.boardRoot] holding the title, the open entry (label and arrow) and close. */
    @JvmField val welvoMexDialog: Int = R.layout.dialog_welvomex
    @JvmField val questionBackLayout: Int = R.layout.question_back_layout
    @JvmField val privacy_pop_first: Int = R.layout.privacy_pop_first
    @JvmField val privacy_pop_second: Int = R.layout.privacy_pop_second
    @JvmField val pop_home_notification_req: Int = R.layout.pop_home_notification_req
    @JvmField val notification_compose_container: Int = R.layout.notification_compose_container
}

object IdResources {
    @JvmField val home_other_fragment: Int = R.id.home_other_fragment
    @JvmField val tab_container: Int = R.id.tab_container
    @JvmField val tab_home: Int = R.id.tab_home
    @JvmField val tab_sos: Int = R.id.tab_sos
    @JvmField val tab_consult: Int = R.id.tab_consult
    @JvmField val tab_mine: Int = R.id.tab_mine
    @JvmField val boardRoot: Int = R.id.boardRoot
    @JvmField val boardTitle: Int = R.id.boardTitle
    @JvmField val boardClose: Int = R.id.boardClose
    @JvmField val welvomex_open: Int = R.id.welvomex_open
    @JvmField val welvomex_arrow: Int = R.id.welvomex_arrow
    @JvmField val backStub: Int = R.id.backStub
    @JvmField val backIcon: Int = R.id.backIcon
    @JvmField val privacy_pop_content: Int = R.id.privacy_pop_content
    @JvmField val privacy_pop_disagree: Int = R.id.privacy_pop_disagree
    @JvmField val privacy_pop_agree_layout: Int = R.id.privacy_pop_agree_layout
    @JvmField val privacy_pop_agree: Int = R.id.privacy_pop_agree
    @JvmField val pop_notification_confirm: Int = R.id.pop_notification_confirm
    @JvmField val notification_confirm_txt: Int = R.id.notification_confirm_txt
    @JvmField val pop_notification_cancel: Int = R.id.pop_notification_cancel
    @JvmField val compose_view: Int = R.id.compose_view
    /** The old splash's stubs: the splash content and the new-user guide (layout splash_guide). */
    @JvmField val splash_stub: Int = R.id.splash_stub
    @JvmField val splash_guide_stub: Int = R.id.splash_guide_stub
    @JvmField val guide_background: Int = R.id.guide_background
    @JvmField val guide_video: Int = R.id.guide_video
    @JvmField val guide_title: Int = R.id.guide_title
    @JvmField val guide_content: Int = R.id.guide_content
}
