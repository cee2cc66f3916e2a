/*
 * Wraps a login-type callback and forwards each selected type to it unchanged.
 */
package app.login.home

import app.login.LoginType

class LoginTypeSelectedWrapper(private val onLoginType: (LoginType) -> Unit) : (LoginType) -> Unit {
    override fun invoke(loginType: LoginType) {
        dispatchLoginType(loginType)
    }

    private fun dispatchLoginType(loginType: LoginType) {
        this.onLoginType(loginType)
    }
}
