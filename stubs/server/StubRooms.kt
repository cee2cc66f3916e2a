// Stand-in for the app's HTTP backend: voice rooms — rtc/* (create, list, notice, members, close), mic seats, the
// mic queue and seat/mic locks, the calls behind AppRtcApiService and PayApi (whose paths the app leaves out; the
// paths here are this stub's choice), coin balances (rtc/money), and gift/* (list from the data file, send with
// balance check).
package stubs.server

import com.google.gson.JsonObject
import io.agora.chat.ChatStandInServer
import kotlin.random.Random

class Room(val id: String, val channelName: String, var owner: String, var nameCn: String, val roomType: String, var upMicLimit: String) {
    var notice = ""
    var price = 0
    var priceAnonymous = 0
    val easemobId = "em$id"
    var createDate = ""
    val members = LinkedHashSet<String>()
    val lines = ArrayList<Line>()
    val locks = HashMap<Int, Boolean>()
    val isOneToOne get() = roomType.isEmpty() || roomType == "1v1"

    /** The members still in the room's IM chat room (under their IM user names): who left is not listed. */
    val present get() = ChatStandInServer.members(easemobId).let { im -> members.filter { imUserName(it) in im } }
}

/** One user's place on a mic: position 0 = waiting in the queue, 1..8 = a seat; status queue|ready|invited|on. */
class Line(val id: String, val uid: String, val type: Int, val price: Long, var position: Int, var status: String, var sort: Int, val createDate: String) {
    var muted = false
    var updateDate = createDate
}

/** A user's IM user name, as rtc/im_token gives it. */
fun imUserName(uid: String) = "xc$uid"

class GiftRecord(val id: String, val from: String, val to: String, val giftId: String, val count: Int, val cost: Long, val date: String)

internal fun StubBackend.createRoom(owner: Account, nameCn: String, channelName: String, roomType: String, upMicLimit: String): Room {
    val room = Room((20000 + nextId()).toString(), channelName, owner.uid, nameCn, roomType, upMicLimit)
    room.price = data.get("mic_price_normal").asInt
    room.priceAnonymous = data.get("mic_price_anonymous").asInt
    room.createDate = now()
    room.members += owner.uid
    rooms[room.id] = room
    return room
}

internal fun StubBackend.registerRooms() {
    val seats = 1..8

    fun roomJson(r: Room): Map<String, Any?> {
        val o = accounts[r.owner]
        return linkedMapOf(
            "avatar_url" to o?.avatar.orEmpty(), "channel_name" to r.channelName, "channel_id" to r.id, "notice" to r.notice,
            "create_date" to r.createDate, "easemob_room_id" to r.easemobId, "is_robot" to 0, "name" to o?.nickname.orEmpty(),
            "name_cn" to r.nameCn, "nickname" to o?.nickname.orEmpty(), "price" to r.price, "uid" to r.owner,
            "user_count" to r.present.size, "up_mic_limit" to r.upMicLimit, "room_type" to r.roomType,
            "background_url" to expand(data.get("room_background").asString), "head_goodluck_static" to "",
            "head_goodluck_dynamic" to "", "head_chat_bubble" to "", "head_ys" to "",
        )
    }

    fun lineJson(r: Room, l: Line): Map<String, Any?> {
        val a = accounts[l.uid]
        return linkedMapOf(
            "id" to l.id, "line_id" to l.id, "uid" to l.uid, "nickname" to a?.nickname.orEmpty(), "avatar_url" to a?.avatar.orEmpty(),
            "sex" to a?.sex.orEmpty(), "position" to l.position, "seat_no" to if (l.position > 0) 0 else null, "status" to l.status,
            "connect_tag" to l.type, "price" to l.price.toString(), "sort" to l.sort, "lock" to if (l.muted) "1" else "0",
            "channel_name" to r.channelName, "create_date" to l.createDate, "update_date" to l.updateDate, "head_goodluck_dynamic" to "",
        )
    }

    fun reqMicJson(r: Room, l: Line): Map<String, Any?> = linkedMapOf(
        "channel_name" to r.channelName, "connect_tag" to l.type.toString(), "create_date" to l.createDate, "delete_tag" to "0",
        "id" to l.id, "price" to l.price.toString(), "sort" to l.sort, "uid" to l.uid, "update_date" to l.updateDate,
    )

    /** The room named by any of [keys]: each value may be a channel id, channel name or IM room id. */
    fun findRoom(req: Req, vararg keys: String): Room {
        for (k in keys) {
            val v = req.p(k)?.takeIf { it.isNotEmpty() } ?: continue
            rooms.values.firstOrNull { it.id == v || it.channelName == v || it.easemobId == v }?.let { return it }
        }
        throw StubError(StubBackend.NOT_FOUND, "房间不存在")
    }

    fun ownerOnly(req: Req, r: Room) {
        val c = req.caller ?: return
        if (c.uid != r.owner) throw StubError(StubBackend.NOT_ALLOWED, "只有房主可以操作")
    }

    fun freeSeat(r: Room, wanted: Int?): Int {
        if (wanted != null && wanted > 0) {
            if (r.locks[wanted] == true) throw StubError(StubBackend.NOT_ALLOWED, "麦位已锁定")
            if (r.lines.any { it.position == wanted }) throw StubError(StubBackend.NOT_ALLOWED, "麦位已有人")
            return wanted
        }
        return seats.firstOrNull { p -> r.locks[p] != true && r.lines.none { it.position == p } }
            ?: throw StubError(StubBackend.NOT_ALLOWED, "麦位已满")
    }

    /** One-to-one rooms: when nobody holds the mic, the first in the queue becomes ready. */
    fun promote(r: Room) {
        if (!r.isOneToOne || r.lines.any { it.status == "on" || it.status == "ready" || it.status == "invited" }) return
        r.lines.filter { it.status == "queue" }.minByOrNull { it.sort }?.let { it.status = "ready"; it.updateDate = now() }
    }

    fun newLine(r: Room, uid: String, type: Int, price: Long, position: Int, status: String): Line {
        val l = Line("L${nextId()}", uid, type, price, position, status, (r.lines.maxOfOrNull { it.sort } ?: 0) + 1, now())
        r.lines += l
        return l
    }

    fun lineOf(req: Req, r: Room): Line? =
        req.p("line_id")?.let { id -> r.lines.firstOrNull { it.id == id } } ?: req.caller?.let { c -> r.lines.firstOrNull { it.uid == c.uid } }

    // ---- rooms ----
    route("rtc/save_channel_name") { req ->
        val me = req.me()
        val channel = req.need("channel_name")
        val name = req.need("name_cn")
        if (data.getAsJsonArray("sensitive_words").any { name.contains(it.asString) }) throw StubError(StubBackend.SENSITIVE, "房间名含有敏感词")
        val existing = rooms.values.firstOrNull { it.channelName == channel }
        val room = if (existing != null) {
            if (existing.owner != me.uid) throw StubError(StubBackend.NOT_ALLOWED, "频道已被占用")
            existing.nameCn = name
            existing.upMicLimit = req.p("up_mic_limit").orEmpty()
            existing
        } else createRoom(me, name, channel, req.p("room_type").orEmpty(), req.p("up_mic_limit").orEmpty())
        mapOf("channel_id" to room.id, "easemob_room_id" to room.easemobId, "background_url" to expand(data.get("room_background").asString))
    }
    route("rtc/rand_room_name") { _ ->
        val a = data.getAsJsonArray("room_name_prefix").map { it.asString }
        val b = data.getAsJsonArray("room_name_suffix").map { it.asString }
        mapOf("name" to a.random() + b.random())
    }
    route("rtc/channel_list") { req ->
        val name = req.p("channel_name")
        if (name != null) {
            val room = rooms.values.firstOrNull { it.channelName == name || it.id == name }?.let(::roomJson)
            mapOf("room" to room, "channels" to listOfNotNull(room))
        } else {
            val size = req.int("page_size", 20).coerceAtLeast(1)
            val page = req.int("page_no", 1).coerceAtLeast(1)
            val all = rooms.values.sortedWith(compareByDescending<Room> { it.present.size }.thenByDescending { it.createDate })
            mapOf("channels" to all.drop((page - 1) * size).take(size).map(::roomJson))
        }
    }
    route("rtc/user_list") { req ->
        val room = rooms.values.firstOrNull { it.channelName == req.p("channel_name") || it.id == req.p("channel_name") }
        // An object keyed by uid, as the app's ChatRoomUsersDeserializer/ChatRoomOnlineUsersDeserializer read it.
        mapOf("users" to room?.present.orEmpty().mapNotNull { accounts[it] }.associate { it.uid to userJson(it) }, "channel_exist" to (room != null))
    }
    route("rtc/update_channel") { req ->
        val room = findRoom(req, "channel_id", "channel_name")
        ownerOnly(req, room)
        req.p("notice")?.let { n ->
            if (n.length > 100) throw StubError(StubBackend.BAD_PARAM, "公告不能超过100字")
            if (data.getAsJsonArray("sensitive_words").any { n.contains(it.asString) }) throw StubError(StubBackend.SENSITIVE, "公告含有敏感词")
            room.notice = n
        }
        null
    }
    route("rtc/close_room") { req ->
        val room = findRoom(req, "channel_id", "channel_name")
        ownerOnly(req, room)
        rooms.remove(room.id)
        ChatStandInServer.destroyRoom(room.easemobId)
        null
    }
    route("rtc/money") { req -> mapOf("money" to req.me().money) }
    route("rtc/microphone_connect_set") { req ->
        val owner = req.need("uid")
        val room = rooms.values.firstOrNull { it.owner == owner }
        mapOf(
            "connect_desc" to data.getAsJsonArray("connect_desc").map { it.asString },
            "price_anonymous" to (room?.priceAnonymous ?: data.get("mic_price_anonymous").asInt),
            "price_normal" to (room?.price ?: data.get("mic_price_normal").asInt),
        )
    }

    // ---- mic lines, seats and locks ----
    route("rtc/microphone") { req ->
        val room = findRoom(req, "channel_id", "channel_name")
        ownerOnly(req, room)
        if (req.p("tag") != "delete") throw StubError(StubBackend.BAD_PARAM, "unknown tag ${req.p("tag")}")
        val uid = req.p("uid")
        if (!room.lines.removeIf { it.id == req.p("line_id") || it.uid == uid }) throw StubError(StubBackend.NOT_FOUND, "该用户不在麦序中")
        promote(room)
        null
    }
    route("rtc/microphone_top") { req ->
        val room = findRoom(req, "channel_name", "channel_id")
        ownerOnly(req, room)
        val line = room.lines.firstOrNull { it.uid == req.p("uid") } ?: throw StubError(StubBackend.NOT_FOUND, "该用户不在麦序中")
        if (req.p("top") != "0") line.sort = (room.lines.minOf { it.sort }) - 1
        null
    }
    route("rtc/microphone_lock") { req ->
        val lineId = req.need("line_id")
        val line = rooms.values.flatMap { it.lines }.firstOrNull { it.id == lineId && (req.p("uid") == null || it.uid == req.p("uid")) }
            ?: rooms.values.firstOrNull { it.id == lineId }?.lines?.firstOrNull { it.uid == req.p("uid") }
            ?: throw StubError(StubBackend.NOT_FOUND, "该用户不在麦上")
        line.muted = req.p("microphone_lock") == "1"
        null
    }
    route("rtc/position_lock") { req ->
        val room = findRoom(req, "channel_id")
        ownerOnly(req, room)
        val pos = req.need("position").toIntOrNull()?.takeIf { it in seats } ?: throw StubError(StubBackend.BAD_PARAM, "无效麦位")
        room.locks[pos] = req.p("lock") == "1"
        null
    }

    // AppRtcApiService (no paths in the app; chosen here)
    route("rtc/member_cnt") { req ->
        val room = findRoom(req, "room_id", "channel_id")
        mapOf("users" to room.present.mapNotNull { accounts[it] }.map { userJson(it) })
    }
    route("rtc/join_success") { req ->
        val room = findRoom(req, "channel_id", "room_id")
        room.members += req.me().uid
        null
    }
    route("rtc/room_token") { req ->
        val room = findRoom(req, "room_id", "channel_id")
        mapOf("token" to md5("rtc-${room.id}-${req.caller?.uid.orEmpty()}"))
    }
    route("rtc/im_token") { req ->
        val me = req.p("uid")?.let { accounts[it] } ?: req.me()
        mapOf("access_token" to md5("im-${me.token}"), "expires_in" to 86400, "user" to linkedMapOf(
            "activated" to true, "created" to System.currentTimeMillis(), "modified" to System.currentTimeMillis(),
            "type" to "user", "username" to imUserName(me.uid), "uuid" to md5("uuid-${me.uid}"),
        ))
    }
    route("rtc/mic_queue_info") { req ->
        val room = findRoom(req, "channel_id", "room_id")
        promote(room)
        // seats, then whoever holds or is called to the mic, then the queue (a pin, rtc/microphone_top, goes first among these)
        val ordered = room.lines.sortedWith(compareBy<Line> { if (it.position > 0) 0 else 1 }.thenBy { it.position }
            .thenBy { if (it.status == "queue") 1 else 0 }.thenBy { it.sort })
        val mine = req.caller?.let { c -> room.lines.firstOrNull { it.uid == c.uid } }
        mapOf(
            "line_list" to ordered.map { lineJson(room, it) },
            "uid_info" to (mine?.let { lineJson(room, it) } ?: emptyMap<String, Any>()),
            "position_locks" to seats.associate { it.toString() to if (room.locks[it] == true) "1" else "0" },
        )
    }
    route("rtc/add_mic_queue") { req ->
        val room = findRoom(req, "channel_id", "line_id")
        val me = req.me()
        room.lines.firstOrNull { it.uid == me.uid }?.let { return@route reqMicJson(room, it) }
        val type = req.p("type")?.toIntOrNull() ?: 1
        val price = req.p("price")?.toDoubleOrNull()?.toLong() ?: (if (type == 2) room.priceAnonymous else room.price).toLong()
        if (me.money < price) throw StubError(0, StubBackend.NO_BALANCE_MSG)
        val line = newLine(room, me.uid, type, price, 0, "queue")
        promote(room)
        reqMicJson(room, line)
    }
    route("rtc/req_mic_by_pos") { req ->
        val room = findRoom(req, "channel_id", "room_line_id")
        val me = req.me()
        room.lines.firstOrNull { it.uid == me.uid }?.let { return@route reqMicJson(room, it) }
        val wanted = req.p("position")?.toIntOrNull()
        val line = if (me.uid == room.owner || room.upMicLimit != "apply") newLine(room, me.uid, 1, room.price.toLong(), freeSeat(room, wanted), "on")
        else newLine(room, me.uid, 1, room.price.toLong(), 0, "queue")
        reqMicJson(room, line)
    }
    route("rtc/join_on_mic") { req ->
        val room = findRoom(req, "channel_id", "sess")
        val line = lineOf(req, room) ?: throw StubError(StubBackend.NOT_FOUND, "不在麦序中")
        if (line.status == "queue") throw StubError(StubBackend.NOT_ALLOWED, "还没轮到你上麦")
        if (!room.isOneToOne && line.position == 0) line.position = freeSeat(room, null)
        line.status = "on"
        line.updateDate = now()
        null
    }
    route("rtc/exit_on_mic") { req ->
        val room = findRoom(req, "channel_id", "sess")
        val line = lineOf(req, room) ?: throw StubError(StubBackend.NOT_FOUND, "不在麦上")
        room.lines.remove(line)
        promote(room)
        null
    }
    route("rtc/let_user_on_mic") { req ->
        val room = findRoom(req, "channel_id", "sess")
        ownerOnly(req, room)
        val target = req.need("target_uid")
        if (!accounts.containsKey(target)) throw StubError(StubBackend.NOT_FOUND, "用户不存在")
        val line = room.lines.firstOrNull { it.uid == target } ?: newLine(room, target, 1, room.price.toLong(), 0, "queue")
        if (!room.isOneToOne && line.position == 0) line.position = freeSeat(room, null)
        line.status = "invited"
        line.updateDate = now()
        null
    }
    route("rtc/exit_mic_queue") { req ->
        val room = findRoom(req, "channel_id", "room_id")
        val me = req.me()
        room.lines.removeIf { it.uid == me.uid }
        promote(room)
        null
    }
    route("rtc/change_mic") { req ->
        val room = findRoom(req, "channel_id")
        val from = req.p("pos_from")?.toIntOrNull()
        val line = room.lines.firstOrNull { it.id == req.p("line_id") } ?: room.lines.firstOrNull { from != null && it.position == from }
            ?: throw StubError(StubBackend.NOT_FOUND, "麦位上没有人")
        line.position = freeSeat(room, req.need("pos_to").toIntOrNull() ?: throw StubError(StubBackend.BAD_PARAM, "无效麦位"))
        null
    }
    // PayApi.pay: one charge for time on a paid mic; answers the balance left.
    route("rtc/mic_pay") { req ->
        val room = findRoom(req, "channel_id", "channel_name", "line_id")
        val me = req.me()
        val line = room.lines.firstOrNull { it.uid == me.uid }
            ?: throw StubError(StubBackend.NOT_FOUND, "不在麦上")
        val charge = if (line.price > 0) line.price else room.price.toLong()
        if (me.money < charge) throw StubError(0, StubBackend.NO_BALANCE_MSG)
        me.money -= charge
        accounts[room.owner]?.let { it.moneyEarn += charge }
        mapOf("amount" to me.money)
    }

    // ---- gifts ----
    fun gifts() = data.getAsJsonArray("gifts").map { it.asJsonObject }
    fun giftJson(o: JsonObject): JsonObject = JsonObject().also { out ->
        o.entrySet().forEach { (k, v) -> if (v.isJsonPrimitive && v.asJsonPrimitive.isString) out.addProperty(k, expand(v.asString)) else out.add(k, v) }
    }
    route("gift/get_gift") { req ->
        val withBox = req.p("box_gift").let { it == "yes" || it == "1" }
        val list = gifts().filter { withBox || it.get("type_big").asString != "box" }
        val count = req.int("count", 0)
        (if (count > 0) list.take(count) else list).map(::giftJson)
    }
    route("gift/get_box_gift") { _ -> gifts().filter { it.get("type_big").asString == "box" }.map(::giftJson) }
    route("gift/send_gift") { req ->
        val from = accounts[req.need("uid_from")] ?: throw StubError(StubBackend.NOT_FOUND, "用户不存在")
        req.caller?.let { if (it !== from) throw StubError(StubBackend.NOT_ALLOWED, "uid_from 不是当前用户") }
        val to = accounts[req.need("uid_to")] ?: throw StubError(StubBackend.NOT_FOUND, "用户不存在")
        if (isBlocked(from.uid, to.uid)) throw StubError(StubBackend.BLOCKED, "对方已被拉黑")
        val gift = gifts().firstOrNull { it.get("id").asString == req.need("gift_id") } ?: throw StubError(StubBackend.NOT_FOUND, "礼物不存在")
        val count = req.int("count", 1).coerceAtLeast(1)
        val cost = gift.get("price").asLong * count
        if (from.money < cost) throw StubError(0, StubBackend.NO_BALANCE_MSG)
        from.money -= cost
        to.moneyEarn += cost
        val id = nextId().toString()
        giftsSent += GiftRecord(id, from.uid, to.uid, gift.get("id").asString, count, cost, now())
        val box = if (gift.get("type_big").asString == "box") {
            val pool = gifts().filter { it.get("type_big").asString != "box" }
            val rnd = Random(id.hashCode())
            List(count) { giftJson(pool[rnd.nextInt(pool.size)]) }
        } else null // only a blind box's answer lists gifts
        mapOf("insert_id" to id, "gift_box" to box)
    }
}
