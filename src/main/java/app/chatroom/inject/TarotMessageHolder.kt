/*
 * Binds a tarot chat message to three card slots named ago, now and future, filled from indices 0,
 * 1 and 2 of the message's tarot list. onViewAttached looks up the six views, and onAttach reads
 * them, so the view must be attached before onAttach runs. A slot with no card at its index is
 * blanked, while null content shows the placeholder in all three slots. Each card gets its own
 * image option with rounded corners, plus a flip when the card is reversed.
 */
package app.chatroom.inject

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chatroom.Drawables
import app.chatroom.R
import app.imageoption.ImageOption
import app.imageoption.ImageSize
import app.imageloader.loadUrl
import app.monitor.dpToPxInt
import app.transform.RoundedCornersTransform
import app.transform.UpsideDownTransform
import com.soltevel.component.activity.BaseActivity
import presenter.Presenter

class TarotMessageHolder : Presenter() {
    /**
     * Must be assigned before onAttach, which reads it straight away.
     */
    lateinit var message: MessageItem.TarotItem

    lateinit var activity: BaseActivity
    /**
     * These six views are filled by onViewAttached; onAttach reading them first would throw on the
     * uninitialized lateinit.
     */
    private lateinit var agoIcon : ImageView
    private lateinit var agoText : TextView
    private lateinit var nowIcon : ImageView
    private lateinit var nowText : TextView
    private lateinit var futureIcon : ImageView
    private lateinit var futureText : TextView

    override fun onAttach() {
        super.onAttach()
        val data = message.tarot.content
        data?.let {
            // getOrNull yields null when the list is shorter or null, so a list of two cards fills
            // ago and now and sends future to its clearing branch.
            it.tarots?.getOrNull(0)?.let { t ->
                val option = ImageOption().centerCrop().transform(RoundedCornersTransform(3.dpToPxInt()))
                // a value of 2 marks a reversed card, drawn upside down
                if(t.negative == 2) {
                    option.transform(UpsideDownTransform())
                }
                // Each slot builds a fresh option, so a flip added for one reversed card never
                // affects another slot; the target size is 56 by 97 dp, converted to pixels.
                agoIcon.loadUrl(
                    t.picUrl,
                    ImageSize(56.dpToPxInt(), 97.dpToPxInt()),
                    option
                )
                // A null title becomes empty text, so the slot shows no title at all.
                agoText.text = t.title?: ""
            } ?: run {
                // With no card at this index, the image and title are cleared to nothing rather
                // than a placeholder.
                agoIcon.setImageDrawable(null)
                agoText.text = ""
            }

            it.tarots?.getOrNull(1)?.let { t ->
                val option = ImageOption().centerCrop().transform(RoundedCornersTransform(3.dpToPxInt()))
                if(t.negative == 2) {
                    option.transform(UpsideDownTransform())
                }
                nowIcon.loadUrl(
                    t.picUrl,
                    ImageSize(56.dpToPxInt(), 97.dpToPxInt()),
                    option
                )
                nowText.text = t.title?: ""
            } ?: run {
                nowIcon.setImageDrawable(null)
                nowText.text = ""
            }

            it.tarots?.getOrNull(2)?.let { t ->

                val option = ImageOption().centerCrop().transform(RoundedCornersTransform(3.dpToPxInt()))
                if(t.negative == 2) {
                    option.transform(UpsideDownTransform())
                }
                futureIcon.loadUrl(
                    t.picUrl,
                    ImageSize(56.dpToPxInt(), 97.dpToPxInt()),
                    option
                )
                futureText.text = t.title?: ""
            } ?: run {
                futureIcon.setImageDrawable(null)
                futureText.text = ""
            }

        }?: run {
            // Only null content reaches here; unlike a missing single card, all three slots show
            // the placeholder image.
            agoIcon.setImageResource(Drawables.placeholderRes)
            agoText.text = ""
            nowIcon.setImageResource(Drawables.placeholderRes)
            nowText.text = ""
            futureIcon.setImageResource(Drawables.placeholderRes)
            futureText.text = ""
        }
    }

    /**
     * Runs before onAttach and resolves every view that onAttach writes to.
     */
    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        agoIcon = view.findViewById(R.id.room_item_message_ago_icon)
        agoText = view.findViewById(R.id.room_item_message_ago_txt)
        nowIcon = view.findViewById(R.id.room_item_message_now_icon)
        nowText = view.findViewById(R.id.room_item_message_now_txt)
        futureIcon = view.findViewById(R.id.room_item_message_future_icon)
        futureText = view.findViewById(R.id.room_item_message_future_txt)
    }
}
