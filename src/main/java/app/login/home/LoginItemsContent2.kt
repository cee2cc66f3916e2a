/*
 * Renders one login-option row of a lazy list from a fixed enabled flag and a login-type callback.
 */
package app.login.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.login.LoginType
import profile.ProfileMenuItem

class LoginItemsContent2(private val list: List<ProfileMenuItem>, private val loginEnabled: Boolean, private val onLoginType: (LoginType) -> Unit) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val item = list[index]
        // Because remember is keyed on onLoginType, the same wrapper is kept across recompositions
        // until the callback changes.
        val onSelected = remember(onLoginType) { LoginTypeSelectedWrapper(onLoginType) }
        wrapLoginEntrance(item, loginEnabled, onSelected)
    }
}
