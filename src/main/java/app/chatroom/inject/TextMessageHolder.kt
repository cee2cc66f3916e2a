/*
 * Shows a plain text message: onViewAttached finds the TextView, then onAttach writes the nested
 * content string, or empty text when either level is null.
 */
package app.chatroom.inject

import android.view.View
import android.widget.TextView
import app.chatroom.R
import presenter.Presenter

class TextMessageHolder : Presenter() {
    lateinit var message: MessageItem.TextItem

    private lateinit var textView : TextView

    override fun onAttach() {
        super.onAttach()
        textView.text = message.text.content?.content ?: ""
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        textView = view.findViewById(R.id.room_item_message_txt)
    }
}
