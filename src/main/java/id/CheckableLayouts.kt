package id

import com.zalberia.xuance.R

/** Layout of the "remember my choice" row that the checkable alert inflates into its ViewStub. */
object CheckableLayouts {
    val alertCheckable: Int = R.layout.alert_checkable
}
