/*
 * Opens a banner's link in a web view screen: the banner url, with null replaced before
 * conversion, becomes a full URL through HomeUtils and is started as an intent.
 */
package app.home.tab

import androidx.fragment.app.FragmentActivity
import app.home.HomeUtils
import app.model.ImageUrls
import com.soltevel.component.webview.WebViewStartParams

internal class BannerClickHandler(
    private val activity: FragmentActivity,
) : (ImageUrls) -> Unit {
    override fun invoke(banner: ImageUrls) {
        activity.startActivity(
            WebViewStartParams.run {
                WebViewStartParams.parseUrl(with(HomeUtils) { (banner.url ?: "").toFullUrl() }).build().toIntent(activity)
            }
        )
    }
}
