/*
 * A ConstraintLayout container that ignores any click listener handed to setOnClickListener, since
 * the override never passes it to super.
 */
package com.zalberia.xuance.feature.profile.v3.onelogin

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class OneLoginV3RegisterView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(
    context,
    attributeSet,
    defStyle
) {

    override fun setOnClickListener(listener: OnClickListener?) {
        // Click listeners are ignored
    }
}
