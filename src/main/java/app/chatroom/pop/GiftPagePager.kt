/*
 * Renders one page of gifts and checks a send request before passing it to sendAction. renderPage
 * takes up to eight gifts from the shared gifts state and hands them to GiftPager with the current
 * selection. The send callback reads the count and resolves the user to send with. It then rejects
 * that user if it matches targetId and checks the balance. Any failed check shows a toast and
 * returns without sending.
 */
package app.chatroom.pop

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.monitor.orZeroInt
import app.monitor.orZeroLong
import app.toast.showToast
import com.zalberia.xuance.core.model.RoomGift
import com.zalberia.xuance.core.model.UserCurrentCoins
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser

internal class GiftPagePager(
    private val selected: MutableState<RoomGift?>,
    private val gifts: MutableState<List<RoomGift>>,
    private val user: UserSummary,
    private val micUsers: List<RtcMicQueueUser>,
    private val targetId: String,
    private val sendAction: (RoomGift, Int, UserSummary) -> Unit,
    private val countState: MutableState<CountValue>,
    private val userIdState: MutableState<String>,
    private val coinsState: MutableState<UserCurrentCoins?>,
) {
    @Composable
    fun renderPage(pagerScope: PagerScope, page: Int) {
        val all = gifts.value
        // Page p covers indices 8p until min(8p+8, size). For example, with 19 gifts, page 2 gets
        // indices 16 to 18, and page 3 gets an empty range.
        val list = all.slice((page * 8) until minOf(((page + 1) * 8), all.size))
        val gift = selected.value
        // Keyed on the selected state object, so the same select lambda is kept across
        // recompositions.
        val onSelect: (RoomGift) -> Unit = remember(selected) { { selected.value = it } }
        GiftPager(list, gift, onSelect, { picked ->
            val count = when (val r = countState.value) {
                is CountValue.BoxedCount -> r.count.orZeroInt()
                is CountValue.PrimitiveCount -> r.count
            }
            // 所选用户 id 与 user.uid 不同时，改为在麦上用户中查找收礼人
            val sender: UserSummary = if (user.uid != userIdState.value) {
                // If no mic user has the chosen id, a toast is shown and the send stops. Null mic
                // fields become empty strings.
                val mic = micUsers.firstOrNull { it.uid == userIdState.value }
                if (mic != null) UserSummary(
                    uid = mic.uid ?: "",
                    nickname = mic.nickname ?: "",
                    avatar = mic.avatar ?: "",
                ) else {
                    showToast("用户不在麦上")
                    return@GiftPager
                }
            } else user
            if (sender.uid == targetId) {
                showToast("不可以给自己送礼物哦~请把这份心意分享给其他人吧！")
                return@GiftPager
            }
            val coins = coinsState.value
            // The balance is checked only when coins are loaded. For example, a price of 10 and a
            // count of 5 need money of at least 50.
            if (coins != null && coins.money.orZeroLong() < picked.price.orZeroLong() * count) {
                showToast("当前余额不足请充值后尝试")
                return@GiftPager
            }
            sendAction(picked, count, sender)
        })
    }
}
