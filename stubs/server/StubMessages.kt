// Stand-in for the app's HTTP backend: messages and chat content — msg/send_msg and javamessage/im/* (1:1 messages
// with read state, non-friend send limit, chat animation flag), javamatch recommendations, topic/dice/tarot draws
// (home/*), emotion/*, report/get_mbti_do_count, javaai/ai/role_list and xingpan/luck_day.
package stubs.server

import com.google.gson.JsonArray
import kotlin.random.Random

class Message(val id: Long, var from: String, var to: String, val effects: String, val type: String, val content: String, val date: String) {
    var read = false
}

internal fun StubBackend.registerMessages() {
    fun group(a: String, b: String) = listOf(a, b).sorted().joinToString("_")
    fun limit() = data.get("unfriend_send_limit").asInt
    fun between(a: String, b: String) = messages.filter { (it.from == a && it.to == b) || (it.from == b && it.to == a) }

    route("msg/send_msg") { req ->
        val from = accounts[req.need("from_uid")] ?: throw StubError(StubBackend.NOT_FOUND, "用户不存在")
        req.caller?.let { if (it !== from) throw StubError(StubBackend.NOT_ALLOWED, "from_uid 不是当前用户") }
        val to = accounts[req.need("to_uid")] ?: throw StubError(StubBackend.NOT_FOUND, "用户不存在")
        val content = req.need("content")
        if (isBlocked(from.uid, to.uid)) throw StubError(StubBackend.BLOCKED, "对方已将你拉黑或你已拉黑对方")
        val sent = messages.count { it.from == from.uid && it.to == to.uid }
        val replied = messages.any { it.from == to.uid && it.to == from.uid }
        if (friendType(from.uid, to.uid) != 1 && !replied && sent >= limit()) {
            throw StubError(StubBackend.NOT_ALLOWED, "对方回复前最多发送${limit()}条消息")
        }
        val m = Message(nextId(), from.uid, to.uid, req.p("effects_show") ?: "0", req.p("type") ?: "txt", content, now())
        messages += m
        mapOf("insert_id" to m.id.toString(), "group_id" to group(from.uid, to.uid))
    }

    route("javamessage/im/group-message-list") { req ->
        val other = req.need("toUId")
        val me = req.caller?.uid
        val all = (if (me != null) between(me, other) else messages.filter { it.from == other || it.to == other })
            .sortedByDescending { it.id }
        val cursor = req.p("cursor")?.toLongOrNull()
        val rest = if (cursor != null) all.filter { it.id < cursor } else all
        val page = rest.take(req.int("limit", 30).coerceAtLeast(1)).reversed()
        val u = accounts[other]
        linkedMapOf(
            "unFriendSendLimit" to (limit() - all.count { it.from != other }).coerceAtLeast(0),
            "receiveCount" to all.count { it.from == other },
            "sendCount" to all.count { it.from != other },
            "friendTag" to friendType(me, other),
            "receiveUserInfo" to u?.let { a ->
                linkedMapOf(
                    "avatarUrl" to a.avatar, "ban" to if (a.ban != null) "1" else "0", "nickName" to a.nickname, "phone" to a.phone.orEmpty(),
                    "mbti" to a.mbti, "zodiacSign" to a.starName, "sex" to a.sex, "uid" to a.uid, "tags" to emptyList<Any>(),
                    "user_photos" to a.photos.map { mapOf("check_tag" to "1", "url" to it) }, "headYs" to "", "headGoodluckStatic" to "", "headGoodluckDynamic" to "", "headChatBubble" to "",
                )
            },
            "data" to page.map { m ->
                linkedMapOf(
                    "createDate" to m.date, "fromUid" to m.from, "id" to m.id.toString(), "groupId" to group(m.from, m.to),
                    "isRead" to if (m.read) "1" else "0", "sysTag" to "0", "toUid" to m.to,
                    "msgBody" to mapOf("businessType" to "1", "privateMessageBody" to mapOf(
                        "privateMessageEvent" to m.type,
                        "privateCommonMessageBody" to mapOf("effectsShow" to m.effects, "content" to m.content),
                    )),
                )
            },
            "cursor" to (page.firstOrNull()?.id?.toString() ?: ""),
            "hasMore" to (rest.size > page.size),
            "isShowChatAnimation" to (me != null && all.any { it.from == me } && all.any { it.from == other } && group(me, other) !in animationShown),
        )
    }
    route("javamessage/im/upload-message-read") { req ->
        val other = req.need("toUId")
        val me = req.caller?.uid
        val ids = req.json?.getAsJsonArray("msgIds")?.map { it.asString }?.toSet() ?: throw StubError(StubBackend.BAD_PARAM, "missing msgIds")
        messages.filter { it.id.toString() in ids && it.from == other && (me == null || it.to == me) }.forEach { it.read = true }
        null
    }
    route("javamessage/im/upload-group-show-chat-animation") { req ->
        animationShown += group(req.me().uid, req.need("toUId"))
        null
    }

    // Recommendations page through the other accounts; each call of a caller moves on by pageSize.
    val recoOffset = HashMap<String, Int>()
    route("javamatch/match/get-recommend") { req ->
        val me = req.caller?.uid
        val pool = accounts.values.filter { it.uid != me && (me == null || !isBlocked(me, it.uid)) && it.ban == null }
        val size = req.int("pageSize", 10).coerceAtLeast(1)
        if (pool.isEmpty()) return@route emptyList<Any>()
        val start = recoOffset[me.orEmpty()] ?: 0
        recoOffset[me.orEmpty()] = (start + size) % pool.size
        List(minOf(size, pool.size)) { pool[(start + it) % pool.size] }.map { a ->
            val room = rooms.values.firstOrNull { a.uid in it.members }
            linkedMapOf(
                "uid" to a.uid, "avatarUrl" to a.avatar, "nickName" to a.nickname, "f_uid_role" to "user", "sex" to a.sex,
                "f_uid_uid_show" to a.uid, "is_friend" to if (friendType(me, a.uid) == 1) "1" else "0", "zodiacSign" to a.starName,
                "star_name" to a.starName, "tags" to emptyList<Any>(), "mbti" to a.mbti, "hasOnine" to true,
                "hasInRoom" to (room != null), "roomId" to room?.id, "headYs" to "", "headGoodluckStatic" to "",
                "headGoodluckDynamic" to "", "headChatBubble" to "",
            )
        }
    }

    // ---- topics, dice, tarot ----
    route("home/dice_question") { req ->
        val pool = data.getAsJsonObject("questions").getAsJsonArray(req.p("q_type") ?: "真心话")?.map { it.asString }.orEmpty()
        pool.shuffled().take(req.int("count", 10).coerceAtLeast(0)).map { mapOf("question" to it) }
    }
    route("home/dice") { _ -> // the room dice asks no question (ChatRoomPropsPresenter sends an empty one)
        fun roll(key: String): Map<String, Any> {
            val list = data.getAsJsonArray(key).map { it.asString }
            val i = Random.nextInt(list.size)
            return mapOf("id" to (i + 1).toString(), "content" to listOf(list[i]))
        }
        mapOf("constellation" to roll("signs"), "house" to roll("houses"), "planet" to roll("planets"))
    }
    route("home/taluoxipai") { req ->
        req.need("uid")
        data.getAsJsonArray("tarot").map { it.asJsonObject }.shuffled().take(3).map { o ->
            o.entrySet().associate { (k, v) -> k to expand(v.asString) } + ("negative" to Random.nextInt(2))
        }
    }

    // ---- per-user records the app only reads ----
    route("emotion/get_emotion_list") { req ->
        val me = req.me().uid
        val from = req.need("date_start")
        val to = req.need("date_end")
        mapOf("list" to emotions[me].orEmpty().filter { it.take(10) in from..to }.map { mapOf("date" to it) })
    }
    route("report/get_mbti_do_count") { req -> mapOf("count" to (mbtiDone[req.me().uid] ?: 0)) }
    route("javaai/ai/role_list") { req ->
        val mode = req.need("questionMode")
        mapOf("data" to (data.getAsJsonObject("ai_roles").getAsJsonArray(mode) ?: JsonArray()))
    }
    route("xingpan/luck_day") { req ->
        val birthday = req.p("birthday").orEmpty()
        if (birthday.isEmpty() || birthday.startsWith("0000")) throw StubError(StubBackend.BAD_PARAM, "请先完善出生信息")
        val date = req.need("date")
        val h = md5(listOf(birthday, req.p("latitude"), req.p("longitude"), date).joinToString("|"))
        fun score(i: Int) = 60 + h.substring(i * 2, i * 2 + 2).toInt(16) % 41
        val colors = data.getAsJsonArray("lucky_colors").map { it.asString }
        linkedMapOf(
            "date" to date, "score" to score(0), "love" to score(1), "career" to score(2), "wealth" to score(3), "health" to score(4),
            "lucky_color" to colors[h.substring(10, 12).toInt(16) % colors.size], "lucky_number" to h.substring(12, 14).toInt(16) % 10,
        )
    }
}
