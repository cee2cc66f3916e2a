/*
 * A no-argument callback that shows a web view dialog over the activity for the currently held
 * gift's box route.
 */
package app.chatroom.pop

import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import com.zalberia.xuance.app.web.dialog.WebViewDialog
import com.zalberia.xuance.core.model.RoomGift
import com.soltevel.component.webview.WebViewStartParams
import app.router.Route

internal class GiftDetailOpener(
    private val activity: FragmentActivity,
    private val gift: MutableState<RoomGift?>
) : () -> Unit {
    override fun invoke() {
        // With no gift held, a null id is passed to Route.BoxGift.
        val url = Route.BoxGift(gift.value?.giftId).url
        val params = WebViewStartParams.parseUrl(url).build()
        WebViewDialog.show(activity, params, null)
    }
}
