/*
 * Two-flag screen state for the announcement screen; both flags start false.
 */
package chatroom.announcement

data class AnnouncementUiState(
    val loading:Boolean = false,
    val success:Boolean = false
)
