/*
 * Each property is an R.drawable id for the 1:1 chat page, not a loaded drawable, so callers
 * resolve it themselves.
 */
package app.chat2

import com.zalberia.xuance.R

/** Drawables of the 1:1 chat page. */
object ChatDrawables {
    val backIcon = R.drawable.chat_back_icon
    val avatarIcon = R.drawable.chat_avatar_icon
    val topicIcon = R.drawable.chat_topic_icon
    val truthTopicIcon = R.drawable.chat_truth_topic_icon
    val truthTopic = R.drawable.chat_truth_topic
    val inspirationTopic = R.drawable.chat_inspiration_topic
    val summaryCardDecor = R.drawable.chat_summary_card_decor
    val summaryCardBackground = R.drawable.chat_summary_card_background
    val subtitleBackground = R.drawable.chat_subtitle_background
    /**
     * selfBubble and otherBubble, like truthTopicIcon and truthTopic, point at separate resources,
     * so changing one leaves its pair as it is.
     */
    val selfBubble = R.drawable.chat_self_bubble
    val otherBubble = R.drawable.chat_other_bubble
    val reportIcon = R.drawable.chat_report_icon
    val blacklistIcon = R.drawable.chat_blacklist_icon
    val keyboardIcon = R.drawable.chat_keyboard_icon
    val emojiIcon = R.drawable.chat_emoji_icon
    val divider = R.drawable.chat_divider
    val background = R.drawable.chat_background
}
