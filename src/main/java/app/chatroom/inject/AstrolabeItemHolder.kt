/*
 * Binds one astrolabe chat message. If the room flag is set or the logged-in user sent the
 * message, the title shows the chart owner's nickname and a detail button opens the astrolabe
 * route. Everyone else sees a fixed title and no button. onViewAttached finds the views, paints
 * the background gradient and wires the button, and it must run before onAttach, which reads the
 * lateinit views and item.
 */
package app.chatroom.inject

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import chatroom.R
import app.core.ResourceHelper
import app.router.Route
import com.soltevel.component.activity.BaseActivity
import com.soltevel.widget.misc.LinearGradientView
import pressfeedback.applyPressScale
import presenter.Presenter
import presenter.SelfRoomRef
import ui.gradient.GradientDirection
import app.monitor.dpToPx
import app.monitor.hideView
import app.monitor.setDuplicateClickListener
import app.monitor.showView

class AstrolabeItemHolder : Presenter() {

    lateinit var item: MessageItem.AstrolabeItem

    lateinit var activity: BaseActivity

    lateinit var selfRoom: SelfRoomRef<Boolean>
    lateinit var currentLoginUid: String

    private lateinit var titleView: TextView
    private lateinit var iconView: ImageView
    private lateinit var toDetailView: View

    override fun onAttach() {
        super.onAttach()
        // This is the same visibility rule as UserMessageHolder: selfRoom wins, otherwise the
        // viewer must be the sender. A null sender uid never equals the non-null currentLoginUid.
        if (selfRoom.value || currentLoginUid == item.sender?.uid) {
            toDetailView.showView()
            item.astrolabe.content?.let {
                // A null nickname leaves only the suffix. Null content clears the title so no text
                // from an earlier bind of this view remains.
                titleView.text = "${it.nickname ?: ""}的星盘"
            } ?: run {
                titleView.text = ""
            }
        } else {
            titleView.text = "发出了一个星盘"
            toDetailView.hideView()
        }
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        iconView = view.findViewById(R.id.room_item_message_icon)
        titleView = view.findViewById(R.id.room_item_message_dice)
        // There are four evenly spaced colour stops running from top-left to bottom-right, and the
        // 50dp value is converted to pixels before it is passed.
        view.findViewById<LinearGradientView>(R.id.room_item_message_gradient)
            .setGradientColors(
                GradientDirection.TopLeftToRightBottom,
                listOf(
                    0f to ResourceHelper.getColor(R.color.gradient_start),
                    0.33f to ResourceHelper.getColor(R.color.gradient_mid1),
                    0.66f to ResourceHelper.getColor(R.color.gradient_mid2),
                    1f to ResourceHelper.getColor(R.color.gradient_end)
                ),
                50f.dpToPx(),
                null
            )

        val detailBtn = view.findViewById<View>(R.id.room_item_message_detail)
        detailBtn.applyPressScale(false)
        // The route fields are read from item at click time, so they follow whatever item is bound
        // then. Each missing content field becomes an empty string.
        detailBtn.setDuplicateClickListener {
            Route.Astrolabe(
                item.astrolabe.content?.uid ?: "",
                item.astrolabe.content?.star ?: "",
                item.astrolabe.content?.nickname ?: "",
                item.astrolabe.content?.birthday ?: "",
                item.astrolabe.content?.longitude ?: "",
                item.astrolabe.content?.latitude ?: "",
            ).open(activity)
        }

        toDetailView = detailBtn
    }
}
