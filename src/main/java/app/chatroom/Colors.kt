package app.chatroom

import com.zalberia.xuance.R

/** Colours of the voice-room tabs: the home tab label and the 在线 / 1v1 page tabs. */
object Colors {
    val textDefault = R.color.home_tab_title_normal
    val textSelected = R.color.home_tab_title_selected
    val tabDefault = R.color.room_tab_default
    val tabSelected = R.color.room_tab_selected
}
