/*
 * Converts AppUser to and from a flat JSON object for Gson, which calls serialize and deserialize
 * once this adapter is registered for that type. serialize writes each field under a fixed
 * snake_case key, and deserialize reads the same keys back into locals and then passes them to the
 * AppUser constructor. The key list is written twice, once in each method, so a key added, renamed
 * or removed in one place must change in the other, or that value comes back null. Nested photos,
 * tags and cancel info are handed to Gson's context, while the remaining fields are read by hand.
 */
package app.user

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.core.model.CancelInfo
import com.zalberia.xuance.core.model.SimpleUserPhoto
import com.zalberia.xuance.core.model.UserTag
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Has no fields, so each call works only on its arguments and builds fresh JSON or a fresh
 * AppUser. One instance can serve every call.
 */
class AppUserGsonAdapter : JsonSerializer<AppUser>, JsonDeserializer<AppUser> {

    /**
     * Builds a new JsonObject with one member per field, in the order written below, since
     * JsonObject keeps insertion order. A null field is not skipped: addProperty and add store it
     * as JSON null, which deserialize later drops, so null round-trips to null.
     */
    override fun serialize(
        src: AppUser,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonObject().apply {
            // Each key here has to match the key deserialize reads. Writing uid under another name
            // would make deserialize find nothing and leave uid null.
            addProperty("uid", src.uid)
            // The key differs from the property name: token is stored as xuance_token, and
            // deserialize maps it back.
            addProperty("xuance_token", src.token)
            addProperty("name", src.name)
            // avatar goes out as avatar_url. deserialize reads it into avatarUrl and passes it as
            // avatar.
            addProperty("avatar_url", src.avatar)
            addProperty("nickname", src.nickname)
            addProperty("birthday_solar", src.birthdaySolar)
            // Birth coordinates are written from birthLatitude and birthLongitude under
            // birthplace_* keys, a pairing that deserialize mirrors.
            addProperty("birthplace_latitude", src.birthLatitude)
            addProperty("birthplace_longitude", src.birthLongitude)
            addProperty("apple", src.apple)
            addProperty("apple_avatar_url", src.appleAvatarUrl)
            addProperty("apple_nickname", src.appleNickname)
            addProperty("authentication", src.authentication)
            addProperty("ban", src.ban)
            addProperty("ban_date", src.banDate)
            addProperty("ban_date_cancel", src.banDateCancel)
            addProperty("birthday_lunar", src.birthdayLunar)
            addProperty("birthplace", src.birthplace)
            addProperty("birthplace_city", src.birthplaceCity)
            addProperty("birthplace_district", src.birthplaceDistrict)
            addProperty("birthplace_province", src.birthplaceProvince)
            addProperty("cancel_date", src.cancelDate)
            addProperty("cancel_time", src.cancelTime)
            addProperty("consultant_background", src.consultantBackground)
            addProperty("consultant_channel_name", src.consultantChannelName)
            addProperty("consultant_desc", src.consultantDesc)
            addProperty("consultant_easemob_room_id", src.consultantEasemobRoomId)
            addProperty("consultant_in_room", src.consultantInRoom)
            addProperty("consultant_nm", src.consultantNm)
            addProperty("consultant_pt", src.consultantPt)
            addProperty("device_id", src.deviceId)
            addProperty("email", src.email)
            addProperty("fans_count", src.fansCount)
            addProperty("following_count", src.followingCount)
            addProperty("friend_count", src.friendCount)
            addProperty("from_where", src.fromWhere)
            addProperty("is_cancel", src.isCancel)
            addProperty("last_login_date", src.lastLoginDate)
            addProperty("last_login_sys", src.lastLoginSys)
            addProperty("mbti", src.mbti)
            addProperty("money", src.money)
            addProperty("money_android", src.moneyAndroid)
            addProperty("money_earn", src.moneyEarn)
            addProperty("money_ios", src.moneyIos)
            addProperty("now_place", src.nowPlace)
            addProperty("now_place_city", src.nowPlaceCity)
            addProperty("now_place_district", src.nowPlaceDistrict)
            addProperty("now_place_latitude", src.nowPlaceLatitude)
            addProperty("now_place_longitude", src.nowPlaceLongitude)
            addProperty("now_place_province", src.nowPlaceProvince)
            addProperty("online", src.online)
            addProperty("openid", src.openid)
            addProperty("phone", src.phone)
            addProperty("push_id", src.pushId)
            addProperty("qq", src.qq)
            addProperty("qq_avatar_url", src.qqAvatarUrl)
            addProperty("qq_nickname", src.qqNickname)
            addProperty("recharge_amount", src.rechargeAmount)
            addProperty("recharge_amount_android", src.rechargeAmountAndroid)
            addProperty("recharge_amount_ios", src.rechargeAmountIos)
            addProperty("recommend_id", src.recommendId)
            addProperty("register_date", src.registerDate)
            addProperty("role", src.role)
            addProperty("sex", src.sex)
            addProperty("sharing_ratio", src.sharingRatio)
            addProperty("signing", src.signing)
            addProperty("signing_time", src.signingTime)
            // deserialize reads star with asInt, so this value has to come back as a number or as
            // numeric text such as "5". Anything else makes the whole read throw.
            addProperty("star", src.star)
            addProperty("star_name", src.starName)
            addProperty("time_zone", src.timeZone)
            addProperty("uid_show", src.uidShow)
            addProperty("unionid", src.unionid)
            addProperty("update_date", src.updateDate)
            addProperty("weixin_avatar_url", src.weixinAvatarUrl)
            addProperty("weixin_nickname", src.weixinNickname)
            addProperty("weixin_xcx_avatar_url", src.weixinXcxAvatarUrl)
            addProperty("weixin_xcx_id", src.weixinXcxId)
            addProperty("weixin_xcx_nickname", src.weixinXcxNickname)
            // The list goes through the context, so Gson picks the adapter for its runtime type. A
            // null list serializes to JSON null.
            add("user_photos", context.serialize(src.userPhotos))
            add("user_tags", context.serialize(src.userTags))
            // orEmpty writes a null as an empty string rather than JSON null. deserialize
            // therefore returns an empty string for these four head fields where the source held
            // null.
            addProperty("head_ys", src.headYs.orEmpty())
            addProperty("head_goodluck_static", src.headGoodLuckStatic.orEmpty())
            addProperty("head_goodluck_dynamic", src.headGoodLuckDynamic.orEmpty())
            addProperty("head_chat_bubble", src.headChatBubble.orEmpty())
            // A null cancelInfo skips the context call, and add then stores JSON null for the key,
            // matching how the list fields behave.
            add("cancel_info", src.cancelInfo?.let { context.serialize(it) })
            // This flag and the next are read back with asInt, so a value written here as true or
            // false would make deserialize throw, while 0 or 1 reads back unchanged.
            addProperty("is_new_user", src.isNewUser)
            addProperty("allow_account_merge", src.allowAccountMerge)
        }
    }

    /**
     * A missing key or an explicit JSON null only leaves its field null. The whole call throws when
     * the input is not an object or a scalar read below meets the wrong kind of value.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AppUser {
        // Throws IllegalStateException when the input is not a JSON object, for example an array.
        // Null members are dropped from a copy first, so get() answers null for them as for an
        // absent key.
        return JsonObject().also { copy -> json.asJsonObject.entrySet().filterNot { it.value.isJsonNull }.forEach { copy.add(it.key, it.value) } }.run {
            // The safe call covers an absent or null key. asString also accepts numbers and
            // booleans, so 12 becomes "12", but it throws on an array or object.
            val uid = get("uid")?.asString
            val token = get("xuance_token")?.asString
            val name = get("name")?.asString
            val avatarUrl = get("avatar_url")?.asString
            val nickname = get("nickname")?.asString
            val birthdaySolar = get("birthday_solar")?.asString
            // Coordinates stay as text: a JSON number like 31.23 is read as "31.23", with no
            // numeric check.
            val birthplaceLatitude = get("birthplace_latitude")?.asString
            val birthplaceLongitude = get("birthplace_longitude")?.asString
            val apple = get("apple")?.asString
            val appleAvatarUrl = get("apple_avatar_url")?.asString
            val appleNickname = get("apple_nickname")?.asString
            val authentication = get("authentication")?.asString
            // A JSON boolean is accepted as well and becomes "true" or "false".
            val ban = get("ban")?.asString
            val banDate = get("ban_date")?.asString
            val banDateCancel = get("ban_date_cancel")?.asString
            val birthdayLunar = get("birthday_lunar")?.asString
            val birthplace = get("birthplace")?.asString
            val birthplaceCity = get("birthplace_city")?.asString
            val birthplaceDistrict = get("birthplace_district")?.asString
            val birthplaceProvince = get("birthplace_province")?.asString
            val cancelDate = get("cancel_date")?.asString
            val cancelTime = get("cancel_time")?.asString
            val consultantBackground = get("consultant_background")?.asString
            val consultantChannelName = get("consultant_channel_name")?.asString
            val consultantDesc = get("consultant_desc")?.asString
            val consultantEasemobRoomId = get("consultant_easemob_room_id")?.asString
            val consultantInRoom = get("consultant_in_room")?.asString
            val consultantNm = get("consultant_nm")?.asString
            val consultantPt = get("consultant_pt")?.asString
            val deviceId = get("device_id")?.asString
            val email = get("email")?.asString
            // Counts are kept as text too, so a fans_count of 120 reaches AppUser as "120" and
            // nothing checks that it is numeric.
            val fansCount = get("fans_count")?.asString
            val followingCount = get("following_count")?.asString
            val friendCount = get("friend_count")?.asString
            val fromWhere = get("from_where")?.asString
            val isCancel = get("is_cancel")?.asString
            val lastLoginDate = get("last_login_date")?.asString
            val lastLoginSys = get("last_login_sys")?.asString
            val mbti = get("mbti")?.asString
            val money = get("money")?.asString
            val moneyAndroid = get("money_android")?.asString
            val moneyEarn = get("money_earn")?.asString
            val moneyIos = get("money_ios")?.asString
            val nowPlace = get("now_place")?.asString
            val nowPlaceCity = get("now_place_city")?.asString
            val nowPlaceDistrict = get("now_place_district")?.asString
            val nowPlaceLatitude = get("now_place_latitude")?.asString
            val nowPlaceLongitude = get("now_place_longitude")?.asString
            val nowPlaceProvince = get("now_place_province")?.asString
            val online = get("online")?.asString
            val openid = get("openid")?.asString
            val phone = get("phone")?.asString
            val pushId = get("push_id")?.asString
            val qq = get("qq")?.asString
            val qqAvatarUrl = get("qq_avatar_url")?.asString
            val qqNickname = get("qq_nickname")?.asString
            val rechargeAmount = get("recharge_amount")?.asString
            val rechargeAmountAndroid = get("recharge_amount_android")?.asString
            val rechargeAmountIos = get("recharge_amount_ios")?.asString
            val recommendId = get("recommend_id")?.asString
            val registerDate = get("register_date")?.asString
            val role = get("role")?.asString
            val sex = get("sex")?.asString
            val sharingRatio = get("sharing_ratio")?.asString
            val signing = get("signing")?.asString
            val signingTime = get("signing_time")?.asString
            // Unlike the string reads, asInt parses its input. A number is cut to its integer
            // part, so 5.7 gives 5, and numeric text "5" gives 5. Text such as "five", or a
            // boolean, throws NumberFormatException, which aborts the whole call.
            val star = get("star")?.asInt
            val starName = get("star_name")?.asString
            val timeZone = get("time_zone")?.asString
            val uidShow = get("uid_show")?.asString
            val unionid = get("unionid")?.asString
            val updateDate = get("update_date")?.asString
            val weixinAvatarUrl = get("weixin_avatar_url")?.asString
            val weixinNickname = get("weixin_nickname")?.asString
            val weixinXcxAvatarUrl = get("weixin_xcx_avatar_url")?.asString
            val weixinXcxId = get("weixin_xcx_id")?.asString
            val weixinXcxNickname = get("weixin_xcx_nickname")?.asString
            // has answers false both for an absent key and for one that held null, since null
            // members were left out of the copy. This branch only runs for a real value.
            val userPhotos = if (has("user_photos")) {
                // runCatching turns any failure here into null, for example when user_photos holds
                // a string or an object instead of an array. A malformed list then drops only this
                // field rather than the whole AppUser, unlike a bad scalar above.
                kotlin.runCatching {
                    // The token's Type carries the element class. With a bare List class, Gson
                    // would not know to build SimpleUserPhoto elements.
                    context.deserialize<List<SimpleUserPhoto>>(
                        get("user_photos"),
                        UserPhotoListToken().type
                    )
                }.getOrNull()
            } else null
            // Same pattern as user_photos: an absent, null or malformed user_tags gives null.
            val userTags = if (has("user_tags")){
                kotlin.runCatching {
                    context.deserialize<List<UserTag>>(
                        get("user_tags"),
                        UserTagListToken().type
                    )
                }.getOrNull()
            } else null
            val headYs = get("head_ys")?.asString
            val headGoodLuckStatic = get("head_goodluck_static")?.asString
            val headGoodLuckDynamic = get("head_goodluck_dynamic")?.asString
            val headChatBubble = get("head_chat_bubble")?.asString
            // cancel_info has no generic type, so its class is enough for Gson. Failures are
            // swallowed into null, as with the lists.
            val cancelInfo = if (has("cancel_info")){
                kotlin.runCatching {
                    context.deserialize<CancelInfo>(get("cancel_info"), CancelInfo::class.java)
                }.getOrNull()
            } else null
            // Both flags use asInt: 1 or "1" gives 1, while true throws, because asInt parses the
            // text of a non-number.
            val isNewUser = get("is_new_user")?.asInt
            val allowAccountMerge = get("allow_account_merge")?.asInt

            // All reads finish before this call, so any throw above means no AppUser is created.
            // Named arguments keep the pairing independent of order, and a few locals take other
            // names here, such as avatarUrl going to avatar and birthplaceLatitude going to
            // birthLatitude.
            AppUser(
                uid = uid,
                token = token,
                name = name,
                avatar = avatarUrl,
                nickname= nickname,
                birthdaySolar = birthdaySolar,
                birthLatitude = birthplaceLatitude,
                birthLongitude = birthplaceLongitude,
                apple = apple,
                appleAvatarUrl = appleAvatarUrl,
                appleNickname = appleNickname,
                authentication = authentication,
                ban = ban,
                banDate = banDate,
                banDateCancel = banDateCancel,
                birthdayLunar = birthdayLunar,
                birthplace = birthplace,
                birthplaceCity = birthplaceCity,
                birthplaceDistrict = birthplaceDistrict,
                birthplaceProvince = birthplaceProvince,
                cancelDate = cancelDate,
                cancelTime = cancelTime,
                consultantBackground = consultantBackground,
                consultantChannelName = consultantChannelName,
                consultantDesc = consultantDesc,
                consultantEasemobRoomId = consultantEasemobRoomId,
                consultantInRoom = consultantInRoom,
                consultantNm = consultantNm,
                consultantPt = consultantPt,
                deviceId = deviceId,
                email = email,
                fansCount = fansCount,
                followingCount = followingCount,
                friendCount = friendCount,
                fromWhere = fromWhere,
                isCancel = isCancel,
                lastLoginDate = lastLoginDate,
                lastLoginSys= lastLoginSys,
                mbti = mbti,
                money = money,
                moneyAndroid = moneyAndroid,
                moneyEarn = moneyEarn,
                moneyIos = moneyIos,
                nowPlace = nowPlace,
                nowPlaceCity = nowPlaceCity,
                nowPlaceDistrict = nowPlaceDistrict,
                nowPlaceLatitude = nowPlaceLatitude,
                nowPlaceLongitude = nowPlaceLongitude,
                nowPlaceProvince = nowPlaceProvince,
                online = online,
                openid = openid,
                phone = phone,
                pushId = pushId,
                qq = qq,
                qqAvatarUrl = qqAvatarUrl,
                qqNickname = qqNickname,
                rechargeAmount = rechargeAmount,
                rechargeAmountAndroid = rechargeAmountAndroid,
                rechargeAmountIos = rechargeAmountIos,
                recommendId = recommendId,
                registerDate = registerDate,
                role =  role,
                sex =  sex,
                sharingRatio = sharingRatio,
                signing = signing,
                signingTime = signingTime,
                star = star,
                starName = starName,
                timeZone = timeZone,
                uidShow = uidShow,
                unionid = unionid,
                updateDate = updateDate,
                weixinAvatarUrl = weixinAvatarUrl,
                weixinNickname = weixinNickname,
                weixinXcxAvatarUrl = weixinXcxAvatarUrl,
                weixinXcxId = weixinXcxId,
                weixinXcxNickname = weixinXcxNickname,
                userPhotos = userPhotos,
                userTags = userTags,
                headGoodLuckStatic = headGoodLuckStatic,
                headGoodLuckDynamic = headGoodLuckDynamic,
                headChatBubble = headChatBubble,
                headYs = headYs,
                cancelInfo = cancelInfo,
                isNewUser = isNewUser,
                allowAccountMerge = allowAccountMerge
            )
        }
    }

    /**
     * Returns fixed text because the adapter has no state to show.
     */
    override fun toString(): String = "AppUserGsonAdapter()"

    /**
     * A named TypeToken subclass records List<SimpleUserPhoto> as its generic supertype, and .type
     * reads the full parameterized type from there. A new instance is made for each deserialize.
     */
    class UserPhotoListToken: TypeToken<List<SimpleUserPhoto>>()
    /**
     * Supplies the List<UserTag> type to the user_tags read in the same way.
     */
    class UserTagListToken: TypeToken<List<UserTag>>()
}
