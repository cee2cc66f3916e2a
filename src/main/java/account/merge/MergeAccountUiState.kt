/*
 * Immutable UI state for merging accounts: two optional users plus progress flags.
 */
package account.merge

import com.zalberia.xuance.component.account.model.AppUser

data class MergeAccountUiState(
    val currAppUser: AppUser? = null,
    val phoneAppUser: AppUser? = null,
    val isMerging: Boolean = false,
    val success: Boolean = false
)
