/*
 * Function object that maps a profile menu item to its type.
 */
package app.login.home

import profile.ProfileMenuItem

object ItemContentMapper : (ProfileMenuItem) -> Any? {
    override fun invoke(it: ProfileMenuItem): Any? = it.type
}
