/*
 * EditText helpers that open the soft keyboard for the field and read its text trimmed of
 * surrounding whitespace.
 */
package app.monitor

import android.content.Context
import android.text.Editable
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun EditText.showKeyboard(): Unit {
    // Does nothing when the input method service is unavailable; flag 0 requests no special
    // behaviour.
    context.getSystemService(Context.INPUT_METHOD_SERVICE)?.castTo<InputMethodManager>()?.apply {
        showSoftInput(this@showKeyboard, 0)
    }
}

val Editable?.trimmedString get() = this.toString().trim()
val EditText.trimmedText get() = text.trimmedString
