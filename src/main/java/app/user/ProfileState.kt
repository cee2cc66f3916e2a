/*
 * Three profile states: Empty with no data, LoggedIn holding an AppUser, and Editing holding a
 * UserEditHolder.
 */
package app.user

import com.zalberia.xuance.component.account.model.AppUser

sealed class ProfileState {
    object Empty : ProfileState()
    class LoggedIn(val user: AppUser) : ProfileState()
    class Editing(val userInfoEdit: UserEditHolder) : ProfileState()
}
