/*
 * Each property is an R.color id, not a colour, so callers still resolve it themselves, for
 * example through a Context.
 */
package app.chat2

import com.zalberia.xuance.R

/** Colours of the 1:1 chat page. */
object ChatColors {
    val text = R.color.chat_text
    val textColor = R.color.chat_text_color
    val subtitleText = R.color.chat_subtitle_text
    val subtitleBadge = R.color.chat_subtitle_badge
    val topicTextColor = R.color.chat_topic_text_color
    val spanBackground = R.color.chat_span_background
    val highlightColor = R.color.chat_highlight_color
}
