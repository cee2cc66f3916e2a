package id

import com.zalberia.xuance.R

/** Icons of the checkable alert's "remember" box. */
object CheckableIcons {
    val selected: Int = R.drawable.alert_check_selected
    val unselected: Int = R.drawable.alert_check_unselected
}
