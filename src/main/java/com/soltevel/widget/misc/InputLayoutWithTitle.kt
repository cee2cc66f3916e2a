/*
 * TextInputLayout laid out vertically that inflates its own title text and edit field into itself
 * and exposes them as accountHint and accountInput.
 */
package com.soltevel.widget.misc

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import ui.gradient.R

class InputLayoutWithTitle @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defaultStyle: Int = 0
) :
    TextInputLayout(context, attributeSet, defaultStyle) {

    var accountInput: TextInputEditText
    var accountHint: TextView

    init {
        orientation = LinearLayout.VERTICAL
        LayoutInflater.from(context).inflate(R.layout.widget_input_layout_with_title, this, true)
        accountInput = findViewById(R.id.account_input)
        accountHint = findViewById(R.id.account_input_hint)
        // The hint gets the same colour for the default and the focused states, so it does not
        // change colour when the field gains focus.
        defaultHintTextColor = ColorStateList.valueOf(resources.getColor(R.color.hint_text))
        hintTextColor = ColorStateList.valueOf(resources.getColor(R.color.hint_text))

    }

}
