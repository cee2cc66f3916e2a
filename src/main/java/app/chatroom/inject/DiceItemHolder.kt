/*
 * Fills the three rows of a dice message (planet, astro and palace), each an icon plus text, from
 * the bound DiceItem. onViewAttached must look up all six views before onAttach writes to them. A
 * message with no content shows placeholder icons and empty texts. When content is present but an
 * id maps to no icon resource, that icon is cleared instead.
 */
package app.chatroom.inject

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chatroom.Drawables
import chatroom.R
import app.icon.*
import com.soltevel.component.activity.BaseActivity
import presenter.Presenter

class DiceItemHolder : Presenter() {

    lateinit var message: MessageItem.DiceItem
    lateinit var activity: BaseActivity

    private lateinit var plantedIcon: ImageView
    private lateinit var plantedTxt: TextView
    private lateinit var astroIcon: ImageView
    private lateinit var astroTxt: TextView
    private lateinit var palaceIcon: ImageView
    private lateinit var palaceTxt: TextView

    override fun onAttach() {
        super.onAttach()
        message.dice.content.let {
            if (null != it) {
                // res?.let yields Unit after setting the icon and null when the lookup gives no
                // resource. So the === null test clears the drawable only in that case, and no
                // icon from an earlier bind of this view stays visible.
                if (it.planetId.iconResForKey().let { res ->
                        res?.let { plantedIcon.setImageResource(res) }
                    } === null) {
                    plantedIcon.setImageDrawable(null)
                }
                // Each text falls back to an empty string. Icon and text are decided separately,
                // so an id that maps to a resource still shows its icon when the matching text is
                // null.
                plantedTxt.text = it.planet ?: ""

                if (it.astroId.iconResForIndex().let { res ->
                        res?.let { astroIcon.setImageResource(res) }
                    } === null) {
                    astroIcon.setImageDrawable(null)
                }
                astroTxt.text = it.astro ?: ""


                if (it.palaceId.iconResForLevel().let { res ->
                        res?.let { palaceIcon.setImageResource(res) }
                    } === null) {
                    palaceIcon.setImageDrawable(null)
                }
                palaceTxt.text = it.palace ?: ""
            } else {
                plantedIcon.setImageResource(Drawables.PLACEHOLDER)
                astroIcon.setImageResource(Drawables.PLACEHOLDER)
                palaceIcon.setImageResource(Drawables.PLACEHOLDER)
                plantedTxt.text = ""
                astroTxt.text = ""
                palaceTxt.text = ""
            }
        }
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        plantedIcon = view.findViewById(R.id.room_item_message_planted_icon)
        plantedTxt = view.findViewById(R.id.room_item_message_planted_txt)
        astroIcon = view.findViewById(R.id.room_item_message_astro_icon)
        astroTxt = view.findViewById(R.id.room_item_message_astro_txt)
        palaceIcon = view.findViewById(R.id.room_item_message_palace_icon)
        palaceTxt = view.findViewById(R.id.room_item_message_palace_txt)
    }

}
