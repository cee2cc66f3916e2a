package res

import com.zalberia.xuance.R

/** Animated corner frames of a chat bubble. */
object ChatFrames {
    val topEnd = R.drawable.chat_frame_top_end
    val bottomEnd = R.drawable.chat_frame_bottom_end
    val bottomStart = R.drawable.chat_frame_bottom_start
}
