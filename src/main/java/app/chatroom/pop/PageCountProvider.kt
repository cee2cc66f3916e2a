/*
 * Counts pages of eight gifts, rounding up. For example, 17 gifts give (17+7)/8 = 3 pages, and an
 * empty list gives zero.
 */
package app.chatroom.pop

import androidx.compose.runtime.MutableState
import com.zalberia.xuance.core.model.RoomGift

internal class PageCountProvider(private val gifts: MutableState<List<RoomGift>>) : () -> Int {
    override fun invoke(): Int { val list = ComposeStateUtil.readGiftList(gifts); return (list.size + 7) / 8 }
}
