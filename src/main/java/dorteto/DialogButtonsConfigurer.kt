/*
 * Dialog builder callback that turns off dismissal by back press and by tapping outside the
 * dialog; invoke just delegates to configure.
 */
package dorteto

import app.dialog4.DialogBuilder
import app.dialog4.DialogStyle

object DialogButtonsConfigurer : (DialogBuilder) -> Unit {


    override fun invoke(builder: DialogBuilder) {

        configure(builder)
    }



    fun configure(builder: DialogBuilder) {

        builder.style = DialogStyle(enableBackPress = false, enableClickBgClose = false)
    }
}
