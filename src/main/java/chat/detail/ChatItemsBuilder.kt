/*
 * Turns IM messages into chat list rows: message rows, a start-chat hint and time dividers, with
 * times labelled relative to now. The input is read as newest first, so the element at index + 1
 * is the older neighbour. showAvatar is computed twice, and the second pass, based on the
 * following row, overwrites the first.
 */
package chat.detail

import app.monitor.isSameDay
import app.monitor.orTrue
import im.biz.IMBizMessage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Returns HH:mm for today, 昨天 plus time for yesterday, a weekday name within seven days, and MM-dd
 * HH:mm otherwise. For example, with now on Wednesday at 10:00 and a timestamp on Monday at 09:00,
 * the gap is 49 hours, so the result is 星期一 09:00.
 */
fun formatTimestamp(timestamp: Long, now: Long): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timestamp
    val today = Calendar.getInstance()
    today.timeInMillis = now

    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    val dateTimeFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

    val isSameYear = calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
    // Days are compared by day of year. Across a new year, Dec 31 against Jan 1 fails the
    // same-year check and falls to the seven-day branch, giving a weekday instead of 昨天.
    val isSameDay = calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    val diffMillis = now - timestamp

    return when {
        // 1. 当天 -> 只显示时间
        isSameYear && isSameDay -> timeFormat.format(Date(timestamp))

        // 2. 昨天
        isSameYear && (today.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR)) == 1 -> {
            "昨天 ${timeFormat.format(Date(timestamp))}"
        }

        // 3. 一周内 -> 星期 + 时间
        diffMillis < 7 * 24 * 60 * 60 * 1000 -> {
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            val weekday = formatDayOfWeek(dayOfWeek)
            "$weekday ${timeFormat.format(Date(timestamp))}"
        }

        // 4. 其他 -> 显示 日期 + 时间
        else -> dateTimeFormat.format(Date(timestamp))
    }
}

// 将 Calendar.DAY_OF_WEEK 的值转换为星期名称
fun formatDayOfWeek(dayOfWeek: Int): String {
    // Values outside Calendar.SUNDAY to SATURDAY give an empty string.
    return when (dayOfWeek) {
        Calendar.MONDAY -> "星期一"
        Calendar.TUESDAY -> "星期二"
        Calendar.WEDNESDAY -> "星期三"
        Calendar.THURSDAY -> "星期四"
        Calendar.FRIDAY -> "星期五"
        Calendar.SATURDAY -> "星期六"
        Calendar.SUNDAY -> "星期日"
        else -> ""
    }
}

fun buildChatItems(
    showNewChatEffectMsgId: String,
    targetNickname: String,
    items: List<IMBizMessage>,
    thresholdMillis: Long =  5 * 60 * 1000 // 相邻消息间隔超过该值时插入时间线
): List<ChatListItem> {
    // distinctBy keeps the first occurrence of each msgId, so row ids stay unique.
    val uniqueItems = items
        .distinctBy { it.msgId }

    if (uniqueItems.isEmpty()) {
        return emptyList()
    }

    val result = mutableListOf<ChatListItem>()
    val currentTime = System.currentTimeMillis()

    // 先处理除最后一条之外的消息
    for (index in 0 until uniqueItems.size - 1) {
        // Each message needs an older neighbour, so the loop stops one short; the oldest message
        // is added after it.
        val item = uniqueItems[index]
        val prevItem = uniqueItems[index + 1]

        // 检查是否需要插入开始聊天的提示
        if (item.msgId == showNewChatEffectMsgId) {
            // The hint is placed before the matching message row, and its id uses the older
            // neighbour's msgId.
            result.add(
                ChatListItem.HintItem(
                    id = "chatHint_${prevItem.msgId}",
                    content = "你和${targetNickname}可以开始聊天了！"
                )
            )
        }

        result.add(
            ChatListItem.MessageItem(
                showAvatar = true,
                message = item
            )
        )

        val itemTimestamp = item.timestamp
        val prevTimestamp = prevItem.timestamp

        // The divider follows the newer message. For example, 10:06 against 10:00 is a six-minute
        // gap, more than five minutes, so a divider labelled 10:06 is added.
        if (!isSameDay(itemTimestamp, prevTimestamp) || itemTimestamp - prevTimestamp > thresholdMillis) {
            // 跨天或者超过一定时间
            result.add(
                ChatListItem.TimelineItem(
                    id = "timeline_${prevItem.msgId}",
                    timestamp = itemTimestamp,
                    display = formatTimestamp(itemTimestamp, currentTime)
                )
            )
        }
    }

    // 加入首消息
    uniqueItems.lastOrNull()?.let { lastItem ->
        if (lastItem.msgId == showNewChatEffectMsgId) {
            // For the oldest message, the hint id uses that message's own msgId.
            result.add(
                ChatListItem.HintItem(
                    id = "chatHint_${lastItem.msgId}",
                    content = "你和${targetNickname}可以开始聊天了！"
                )
            )
        }
        result.add(ChatListItem.MessageItem(
            showAvatar = true,
            message = lastItem
        ))
    }

    // 处理 showAvatar
    for (i in result.indices.reversed()) {
        val item = result[i]

        if (item is ChatListItem.MessageItem) {
            // Looks for the nearest earlier MessageItem in result, which is the chronologically
            // newer message.
            val prevMessageItem = result.subList(0, i).filterIsInstance<ChatListItem.MessageItem>()
                .lastOrNull()

            if (prevMessageItem != null) {
                // 中间有 timeline 则单独显示
                val itemsBetween = result.subList(result.indexOf(prevMessageItem), i)
                val hasTimelineBetween = itemsBetween.any { it is ChatListItem.TimelineItem }

                val isSameSender = item.message.senderInfo.uid == prevMessageItem.message.senderInfo.uid
                if (isSameSender && !hasTimelineBetween) {
                    // 不显示头像
                    item.showAvatar = false
                }
            }
        }
    }

    // 根据下一项重新计算 showAvatar
    result.mapIndexed { index, item ->
        if (item is ChatListItem.MessageItem) {
            // The mapIndexed result is discarded and only the side effect counts. For example,
            // rows A, A, B give false, true, true. On the last row nextItem is null, so the value
            // passes through orTrue.
            val nextItem = result.getOrNull(index + 1)
            item.showAvatar = nextItem?.let { next ->
                when (next) {
                    is ChatListItem.MessageItem ->
                        // 如果发送者相同则不显示头像
                        item.message.senderInfo.uid != next.message.senderInfo.uid
                    is ChatListItem.TimelineItem -> true
                    is ChatListItem.HintItem -> true
                }
            }.orTrue()
        }
    }

    return result
}
