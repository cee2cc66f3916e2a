/*
 * Pairs an optional replacement AppUser with a callback that receives an AppUser.
 */
package app.user

import com.zalberia.xuance.component.account.model.AppUser

class UserEditHolder(
    val replaceUser: AppUser?,
    val oldUserEditAction: (AppUser) -> Unit
)
