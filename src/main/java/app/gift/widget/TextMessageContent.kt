/*
 * Composable body that shows a text message's content as white 12sp text.
 */
package app.gift.widget

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

import app.user2.ChatMessageContent

class TextMessageContent(
  private val message: ChatMessageContent.TextContent,
) : (Composer, Int) -> Unit {
  override fun invoke(
    composer: Composer,
    p2: Int,
  ) {
    // A null at either level yields an empty string, so Text always receives a value.
    val text = message.content?.content ?: ""
    Text(text, color = Color.White, fontSize = 12.sp)
  }
}
