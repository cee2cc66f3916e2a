/*
 * Click callback bound to one banner index: each call passes banners[index] to onClick, and throws
 * if index is outside the list.
 */
package app.home.tab

import app.model.ImageUrls

internal class ClickBannerAction(
    private val onClick: (ImageUrls) -> Unit,
    private val banners: List<ImageUrls>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onClick(banners[index])
    }
}
