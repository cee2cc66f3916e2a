/*
 * Immutable snapshot of what the home tab shows, covering profile details, tarot entry, banners
 * and icons. Every field has a default, so an empty instance is valid before any data arrives.
 */
package app.home.tab

import app.home.DrawableRes2
import app.model.ImageUrls

data class HomeTabUiState(
		val starLuck: Int? = null,
		val userInfoIncomplete: Boolean = false,
		val avatarUrl: String = "",
		val headGoodLuckDynamic: String = "",
		val nickname: String = "",
    val tarotId: String = "",
		val tarotEntranceRes: Int = DrawableRes2.tarotEntrance,
		val banners: List<ImageUrls> = emptyList(),
		val signInResId: Int? = null,
		val avatarIcon: Int = DrawableRes2.defaultIcon,
		val directEmotionBoxIcon: Int? = null,
		val showStatus: Boolean = false,
)
