/*
 * Builds a new plain View on each call, with the chat background drawable as its background.
 */
package chat.widget

import android.content.Context
import android.view.View
import app.chat2.ChatDrawables

object BackgroundViewFactory : (Context) -> View {
    override fun invoke(context: Context): View =
        View(context).apply {
            setBackgroundResource(ChatDrawables.background)
        }
}
