// Stand-in for the app's HTTP backend: accounts and the rest of "misc" — login/* (SMS, phone, third-party, one-key,
// bind phone, merge), user/*, friend/* (follows, blacklist), me/feedback, image/upload.php (stored, served back by
// URL), start config, statistics upload, home/ad banners and pay/* orders (created unpaid; StubBackend.markPaid pays).
package stubs.server

import kotlin.random.Random

class BanState(val reason: String, val hours: Int)

class Account(val uid: String, val token: String) {
    var phone: String? = null
    var nickname = "用户$uid"
    var avatar = ""
    var sex = "0"
    var mbti = ""
    var starName = ""
    var birthday = ""
    var latitude = ""
    var longitude = ""
    var qqId: String? = null
    var qqNickname: String? = null
    var qqAvatar: String? = null
    var wxId: String? = null
    var oneKeyToken: String? = null
    var money = 0L
    var moneyEarn = 0L
    var authentication = "0"
    var ban: BanState? = null
    var isNew = true
    var registerDate = ""
    var lastLoginDate = ""
    /** Photo-wall URLs (the tree has no upload call for them; set by hand). */
    val photos = ArrayList<String>()
    val device = HashMap<String, String>()
}

/** AppUser fields; the token only goes to the account's own login/bind/merge answers. */
internal fun StubBackend.userJson(a: Account, own: Boolean = false): Map<String, Any?> = linkedMapOf(
    "uid" to a.uid, "xuance_token" to if (own) a.token else "", "name" to a.nickname, "avatar_url" to a.avatar, "nickname" to a.nickname,
    "birthday_solar" to a.birthday, "birthplace_latitude" to a.latitude, "birthplace_longitude" to a.longitude,
    "authentication" to a.authentication, "ban" to if (a.ban != null) "1" else "0", "phone" to a.phone.orEmpty(),
    "qq" to a.qqId.orEmpty(), "qq_nickname" to a.qqNickname.orEmpty(), "qq_avatar_url" to a.qqAvatar.orEmpty(),
    "openid" to a.wxId.orEmpty(), "money" to a.money.toString(), "money_android" to a.money.toString(),
    "money_earn" to a.moneyEarn.toString(), "sex" to a.sex, "mbti" to a.mbti, "star_name" to a.starName,
    "uid_show" to a.uid, "fans_count" to fans(a.uid).toString(), "following_count" to following(a.uid).toString(),
    "friend_count" to friends(a.uid).toString(), "register_date" to a.registerDate, "last_login_date" to a.lastLoginDate,
    "last_login_sys" to a.device["last_login_sys"].orEmpty(), "device_id" to a.device["device_id"].orEmpty(),
    "push_id" to a.device["push_id"].orEmpty(), "role" to "user", "online" to "1", "is_cancel" to "0",
    "user_photos" to emptyList<Any>(), "user_tags" to emptyList<Any>(),
    "is_new_user" to if (a.isNew) 1 else 0, "allow_account_merge" to if (a.isNew && a.phone == null) 1 else 0,
)

internal fun StubBackend.fans(uid: String) = follows.count { it.second == uid }
internal fun StubBackend.following(uid: String) = follows.count { it.first == uid }
internal fun StubBackend.friends(uid: String) = follows.count { it.first == uid && (it.second to uid) in follows }

/** FriendType code of [other] as seen by [me]: 1 friend, 2 fan (follows me), 3 I follow, 0 none. */
internal fun StubBackend.friendType(me: String?, other: String): Int {
    if (me == null) return 0
    val a = (me to other) in follows
    val b = (other to me) in follows
    return when { a && b -> 1; b -> 2; a -> 3; else -> 0 }
}

internal fun StubBackend.isBlocked(a: String, b: String) = (a to b) in blacklist || (b to a) in blacklist

internal fun StubBackend.registerAccounts() {
    // Answers with the account after a login: notes device fields, refuses banned accounts, clears "new" next time.
    fun loggedIn(req: Req, acc: Account, created: Boolean): Map<String, Any?> {
        acc.ban?.let { throw banError(it) }
        listOf("device_id", "last_login_sys", "push_id", "channel", "oaid", "android_id").forEach { k ->
            req.p(k)?.let { acc.device[k] = it }
        }
        acc.lastLoginDate = now()
        acc.isNew = created
        return userJson(acc, own = true)
    }

    fun checkPhone(phone: String) {
        if (!Regex("1\\d{10}").matches(phone)) throw StubError(StubBackend.BAD_PARAM, "手机号格式不正确")
    }

    // As the test server this build talks to (it sends no SMS by default): with no code requested for the
    // phone, the code typed is taken; a requested code must match and is used once.
    fun useCode(phone: String, code: String) {
        val expected = smsCodes[phone] ?: return
        if (expected != code) throw StubError(StubBackend.SMS_WRONG, "验证码错误")
        smsCodes.remove(phone)
    }

    route("login/sendSms") { req ->
        val phone = req.need("phone")
        checkPhone(phone)
        val code = Random.nextInt(0, 10000).toString().padStart(4, '0')
        smsCodes[phone] = code
        println("[stub sms] $phone: $code")
        null
    }
    route("login/checkSms") { req ->
        val phone = req.need("phone")
        useCode(phone, req.need("sms_code"))
        verifiedPhones += phone
        null
    }
    route("login/index") { req ->
        val phone = req.need("pen")
        checkPhone(phone)
        useCode(phone, req.need("sms_code"))
        val found = accounts.values.firstOrNull { it.phone == phone }
        val acc = found ?: newAccount().also { it.phone = phone; it.nickname = "用户${phone.takeLast(4)}" }
        loggedIn(req, acc, found == null)
    }
    route("login/third_login") { req ->
        val tag = req.need("tag")
        val id = req.need("third_id")
        val found = accounts.values.firstOrNull { if (tag == "qq") it.qqId == id else it.wxId == id }
        val acc = found ?: newAccount().also { a ->
            when (tag) {
                "qq" -> {
                    a.qqId = id
                    a.qqNickname = req.p("nickname")
                    a.qqAvatar = req.p("avatar_url")
                    a.nickname = req.p("nickname")?.takeIf { it.isNotEmpty() } ?: a.nickname
                    a.avatar = req.p("avatar_url").orEmpty()
                }
                "weixin" -> { a.wxId = id; a.nickname = "微信用户${a.uid.takeLast(4)}" }
                else -> throw StubError(StubBackend.BAD_PARAM, "unknown tag $tag")
            }
        }
        loggedIn(req, acc, found == null)
    }
    route("login/geetest_login") { req ->
        req.need("process_id")
        val token = req.need("token")
        val found = accounts.values.firstOrNull { it.oneKeyToken == token }
        loggedIn(req, found ?: newAccount().also { it.oneKeyToken = token }, found == null)
    }
    route("login/bind_phone") { req ->
        val acc = accounts[req.need("uid")] ?: throw StubError(StubBackend.NOT_FOUND, "用户不存在")
        val phone = req.need("phone")
        if (phone !in verifiedPhones) throw StubError(StubBackend.SMS_WRONG, "请先验证手机号")
        val other = accounts.values.firstOrNull { it.phone == phone && it !== acc }
        if (other != null) {
            mapOf("userinfo" to userJson(acc, own = true), "phoneinfo" to userJson(other))
        } else {
            acc.phone = phone
            verifiedPhones -= phone
            mapOf("userinfo" to userJson(acc, own = true), "phoneinfo" to null)
        }
    }
    route("login/user_merge") { req ->
        val from = accounts[req.need("uid_from")] ?: throw StubError(StubBackend.NOT_FOUND, "用户不存在")
        val to = accounts[req.need("uid_to")] ?: throw StubError(StubBackend.NOT_FOUND, "用户不存在")
        if (from === to) throw StubError(StubBackend.BAD_PARAM, "不能合并同一账号")
        if (to.phone == null) to.phone = from.phone
        to.money += from.money
        to.moneyEarn += from.moneyEarn
        fun swap(p: Pair<String, String>) = (if (p.first == from.uid) to.uid else p.first) to (if (p.second == from.uid) to.uid else p.second)
        val f = follows.map(::swap).filter { it.first != it.second }
        follows.clear(); follows += f
        val b = blacklist.map(::swap).filter { it.first != it.second }
        blacklist.clear(); blacklist += b
        messages.forEach { m -> if (m.from == from.uid) m.from = to.uid; if (m.to == from.uid) m.to = to.uid }
        rooms.values.forEach { r -> if (r.owner == from.uid) r.owner = to.uid }
        accounts.remove(from.uid)
        to.isNew = false
        mapOf("userinfo" to userJson(to, own = true), "phoneinfo" to null)
    }

    route("login/upload_app_info") { req -> appInfos += req.params - "sign"; null }
    route("login/upload_burying_point") { req -> events += req.params - "sign"; null }
    route("login/get_start_config") { req ->
        val cfg = data.getAsJsonObject("start_config").deepCopy()
        cfg.addProperty("sys", req.p("sys"))
        cfg.addProperty("channel", req.p("channel"))
        cfg.addProperty("ver", req.p("ver"))
        cfg.addProperty("server_time", System.currentTimeMillis() / 1000)
        cfg
    }

    route("user/base_info") { req ->
        val uid = req.need("uid")
        val a = accounts[uid] ?: throw StubError(StubBackend.NOT_FOUND, "用户不存在")
        linkedMapOf(
            "fans_count" to fans(uid), "following_count" to following(uid), "friend_count" to friends(uid),
            "charm_value" to a.moneyEarn, "mbti" to a.mbti, "friend_type" to friendType(req.p("uid_my"), uid),
            "nickname" to a.nickname, "sex" to a.sex, "star" to a.starName, "uid_show" to a.uid,
            "user_photos" to a.photos.map { mapOf("check_tag" to "1", "url" to it) }, "user_tags" to emptyList<Any>(),
            "head_goodluck_dynamic" to "", "head_ys" to "",
        )
    }
    route("user/sm_check_txt") { req ->
        val text = req.p("str").orEmpty()
        val words = data.getAsJsonArray("sensitive_words").map { it.asString }
        val hit = words.filter { text.contains(it) }
        if (hit.isEmpty()) mapOf("filtered_text" to text, "shumei_msg" to "")
        else {
            val filtered = hit.fold(text) { acc, w -> acc.replace(w, "*".repeat(w.length)) }
            throw StubError(StubBackend.SENSITIVE, "内容含有敏感词", mapOf("filtered_text" to filtered, "shumei_msg" to "内容含有敏感词"))
        }
    }
    route("user/check_authentication") { req -> mapOf("authentication" to req.me().authentication) }
    route("user/archives_list") { req ->
        val me = req.me()
        mapOf("list" to listOf(linkedMapOf(
            "uid" to me.uid, "nickname" to me.nickname, "sex" to me.sex, "birthday_solar" to me.birthday,
            "birthplace_latitude" to me.latitude, "birthplace_longitude" to me.longitude, "is_self" to 1,
        )))
    }

    route("friend/do_friend") { req ->
        val me = req.me().uid
        val follow = req.p("tag") != "0"
        splitIds(req.need("uids")).filter { it != me && accounts.containsKey(it) }.associateWith { uid ->
            if (follow) {
                if (isBlocked(me, uid)) throw StubError(StubBackend.BLOCKED, "对方已被拉黑")
                follows += me to uid
            } else follows -= me to uid
            friendType(me, uid)
        }
    }
    route("friend/do_blacklist") { req ->
        val me = req.me().uid
        splitIds(req.need("black_uids")).filter { it != me }.forEach { uid ->
            if (req.p("tag") == "0") blacklist -= me to uid
            else {
                blacklist += me to uid
                follows -= me to uid
                follows -= uid to me
            }
        }
        null
    }
    route("friend/check_friend") { req ->
        val me = req.me().uid
        splitIds(req.need("f_uids")).associateWith { friendType(me, it) }
    }

    route("me/feedback") { req ->
        val type = req.need("fb_type")
        val content = req.p("content").orEmpty()
        if (content.isEmpty() && req.p("pic_urls").isNullOrEmpty() && req.p("short_type").isNullOrEmpty()) throw StubError(StubBackend.BAD_PARAM, "内容不能为空")
        feedbacks += linkedMapOf(
            "uid" to req.caller?.uid.orEmpty(), "fb_type" to type, "uid_to" to req.p("uid_to").orEmpty(),
            "pic_urls" to req.p("pic_urls").orEmpty(), "video_url" to req.p("video_url").orEmpty(),
            "short_type" to req.p("short_type").orEmpty(), "content" to content, "date" to now(),
        )
        null
    }

    route("image/upload.php") { req ->
        val part = req.parts.firstOrNull { it.name == "fileToUpload" } ?: req.parts.firstOrNull { it.bytes.isNotEmpty() }
            ?: throw StubError(StubBackend.BAD_PARAM, "missing fileToUpload")
        val ext = req.p("ext")?.trimStart('.')?.takeIf { it.isNotEmpty() }
            ?: part.fileName?.substringAfterLast('.', "")?.takeIf { it.isNotEmpty() } ?: "jpg"
        val name = "${nextId()}_${md5(part.bytes.size.toString() + System.nanoTime()).take(8)}.$ext"
        val type = part.contentType ?: when (ext.lowercase()) {
            "png" -> "image/png"; "gif" -> "image/gif"; "webp" -> "image/webp"; "mp4" -> "video/mp4"; else -> "image/jpeg"
        }
        images[name] = type to part.bytes
        mapOf("pic_url" to "${baseUrl}image/files/$name")
    }

    route("home/ad") { req ->
        data.getAsJsonObject("banners").getAsJsonArray(req.need("tag"))?.map { el ->
            val o = el.asJsonObject
            mapOf("url" to expand(o.get("url").asString), "pic_url" to expand(o.get("pic_url").asString))
        } ?: emptyList<Any>()
    }

    // Pay orders: the body is the @Signed Map (signature checked by the core when it carries "sign").
    fun order(req: Req, channel: String): Order {
        val uid = req.caller?.uid ?: req.p("uid")?.takeIf { accounts.containsKey(it) }
            ?: throw StubError(StubBackend.NOT_LOGGED_IN, "not logged in")
        val money = req.p("money")?.toDoubleOrNull() ?: throw StubError(StubBackend.BAD_PARAM, "missing parameter money")
        val coins = (req.p("app_money") ?: req.p("money_xb"))?.toDoubleOrNull()?.toLong() ?: (money * 100).toLong()
        val id = "ORD${System.currentTimeMillis()}${nextId()}"
        return Order(id, uid, channel, money, coins, req.p("subject").orEmpty(), req.p("buy_type").orEmpty(), req.p("buy_id").orEmpty())
            .also { orders[id] = it }
    }
    route("pay/weixin_unifiedorder") { req ->
        val o = order(req, "weixin")
        // Each value here is fixed or derived from the stub's own order id. No request goes to
        // WeChat Pay, whose unified-order API is what issues a real prepay_id. The order stays
        // unpaid until a test calls markPaid.
        mapOf("mch_id" to "stub-mch", "appid" to "stub-wx-app", "nonce_str" to md5(o.id).take(16), "prepay_id" to o.id, "key" to "stub-key")
    }
    route("pay/get_alipay_order_str") { req ->
        val o = order(req, "alipay")
        // This string lacks the sign and sign_type fields that an Alipay app-payment order string
        // carries. It also puts out_trade_no and total_amount as top-level pairs instead of inside
        // biz_content. The order stays unpaid until a test calls markPaid.
        mapOf("order_str" to "app_id=stub-alipay&out_trade_no=${o.id}&total_amount=${"%.2f".format(o.money)}&subject=${o.subject}")
    }
}

class Order(
    val id: String, val uid: String, val channel: String, val money: Double, val coins: Long,
    val subject: String, val buyType: String, val buyId: String, var paid: Boolean = false,
)
