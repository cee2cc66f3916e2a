package app.chat2

import com.zalberia.xuance.R

/** The one-shot animation shown when a mutual chat starts. */
object ChatEffects {
    val newChatAnimation = R.drawable.chat_new_chat_animation
}
