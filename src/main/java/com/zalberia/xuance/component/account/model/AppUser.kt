/*
 * AppUser holds a user profile that Gson fills from JSON through the SerializedName keys, and it
 * can travel between Android components as a Parcelable. writeToParcel writes the fields one after
 * another in a fixed sequence, and AppUserCreator.createFromParcel reads them back in that same
 * sequence before passing them positionally to the constructor. So three orders must stay aligned:
 * the constructor parameters, the writes and the reads. Most fields are nullable strings that go
 * through writeString/readString. Nullable Ints and lists get a leading presence flag, and the
 * nested CancelInfo goes through writeParcelable. When a field is added or moved, all three places
 * must change together, or every field after it is read from the wrong position.
 */
package com.zalberia.xuance.component.account.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalberia.xuance.core.model.CancelInfo
import com.zalberia.xuance.core.model.SimpleUserPhoto
import com.zalberia.xuance.core.model.UserTag

/**
 * Nearly every field is a String?, even counts, money amounts and coordinates, so any numeric use
 * has to parse it and handle null or malformed text. The only numeric fields are star, isNewUser
 * and allowAccountMerge, which are Int?. avatar is the only var, so it is the one field that can
 * be reassigned on an existing instance. Every other change needs copy(). Being a data class,
 * equals, hashCode and copy cover all the constructor parameters listed here, lists and cancelInfo
 * included.
 */
data class AppUser(

    @SerializedName("uid")
    val uid: String?,
    @SerializedName("xuance_token")
    val token: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("avatar_url")
    var avatar: String?,
    @SerializedName("nickname")
    val nickname: String?,
    @SerializedName("birthday_solar")
    val birthdaySolar: String?,
    @SerializedName("birthplace_latitude")
    val birthLatitude: String?,
    @SerializedName("birthplace_longitude")
    val birthLongitude: String?,
    @SerializedName("apple")
    val apple: String?,
    @SerializedName("apple_avatar_url")
    val appleAvatarUrl: String?,
    @SerializedName("apple_nickname")
    val appleNickname: String?,
    @SerializedName("authentication")
    val authentication: String?,
    @SerializedName("ban")
    val ban: String?,
    @SerializedName("ban_date")
    val banDate: String?,
    @SerializedName("ban_date_cancel")
    val banDateCancel: String?,
    @SerializedName("birthday_lunar")
    val birthdayLunar: String?,
    @SerializedName("birthplace")
    val birthplace: String?,
    @SerializedName("birthplace_city")
    val birthplaceCity: String?,
    @SerializedName("birthplace_district")
    val birthplaceDistrict: String?,
    @SerializedName("birthplace_province")
    val birthplaceProvince: String?,
    @SerializedName("cancel_date")
    val cancelDate: String?,
    @SerializedName("cancel_time")
    val cancelTime: String?,
    @SerializedName("consultant_background")
    val consultantBackground: String?,
    @SerializedName("consultant_channel_name")
    val consultantChannelName: String?,
    @SerializedName("consultant_desc")
    val consultantDesc: String?,
    @SerializedName("consultant_easemob_room_id")
    val consultantEasemobRoomId: String?,
    @SerializedName("consultant_in_room")
    val consultantInRoom: String?,
    @SerializedName("consultant_nm")
    val consultantNm: String?,
    @SerializedName("consultant_pt")
    val consultantPt: String?,
    @SerializedName("device_id")
    val deviceId: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("fans_count")
    val fansCount: String?,
    @SerializedName("following_count")
    val followingCount: String?,
    @SerializedName("friend_count")
    val friendCount: String?,
    @SerializedName("from_where")
    val fromWhere: String?,
    @SerializedName("is_cancel")
    val isCancel: String?,
    @SerializedName("last_login_date")
    val lastLoginDate: String?,
    @SerializedName("last_login_sys")
    val lastLoginSys: String?,
    @SerializedName("mbti")
    val mbti: String?,
    @SerializedName("money")
    val money: String?,
    @SerializedName("money_android")
    val moneyAndroid: String?,
    @SerializedName("money_earn")
    val moneyEarn: String?,
    @SerializedName("money_ios")
    val moneyIos: String?,
    @SerializedName("now_place")
    val nowPlace: String?,
    @SerializedName("now_place_city")
    val nowPlaceCity: String?,
    @SerializedName("now_place_district")
    val nowPlaceDistrict: String?,
    @SerializedName("now_place_latitude")
    val nowPlaceLatitude: String?,
    @SerializedName("now_place_longitude")
    val nowPlaceLongitude: String?,
    @SerializedName("now_place_province")
    val nowPlaceProvince: String?,
    @SerializedName("online")
    val online: String?,
    @SerializedName("openid")
    val openid: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("push_id")
    val pushId: String?,
    @SerializedName("qq")
    val qq: String?,
    @SerializedName("qq_avatar_url")
    val qqAvatarUrl: String?,
    @SerializedName("qq_nickname")
    val qqNickname: String?,
    @SerializedName("recharge_amount")
    val rechargeAmount: String?,
    @SerializedName("recharge_amount_android")
    val rechargeAmountAndroid: String?,
    @SerializedName("recharge_amount_ios")
    val rechargeAmountIos: String?,
    @SerializedName("recommend_id")
    val recommendId: String?,
    @SerializedName("register_date")
    val registerDate: String?,
    @SerializedName("role")
    val role: String?,
    @SerializedName("sex")
    val sex: String?,
    @SerializedName("sharing_ratio")
    val sharingRatio: String?,
    @SerializedName("signing")
    val signing: String?,
    @SerializedName("signing_time")
    val signingTime: String?,
    @SerializedName("star")
    val star: Int?,
    @SerializedName("star_name")
    val starName: String?,
    @SerializedName("time_zone")
    val timeZone: String?,
    @SerializedName("uid_show")
    val uidShow: String?,
    @SerializedName("unionid")
    val unionid: String?,
    @SerializedName("update_date")
    val updateDate: String?,
    @SerializedName("weixin_avatar_url")
    val weixinAvatarUrl: String?,
    @SerializedName("weixin_nickname")
    val weixinNickname: String?,
    @SerializedName("weixin_xcx_avatar_url")
    val weixinXcxAvatarUrl: String?,
    @SerializedName("weixin_xcx_id")
    val weixinXcxId: String?,
    @SerializedName("weixin_xcx_nickname")
    val weixinXcxNickname: String?,

    // 用户相册
    @SerializedName("user_photos")
    val userPhotos: List<SimpleUserPhoto>?,

    // 用户标签
    @SerializedName("user_tags")
    val userTags: List<UserTag>?,

    @SerializedName("head_goodluck_static")
    val headGoodLuckStatic: String?,

    @SerializedName("head_goodluck_dynamic")
    val headGoodLuckDynamic: String?,

    // 头像聊天气泡
    @SerializedName("head_chat_bubble")
    val headChatBubble: String?,

    @SerializedName("head_ys")
    val headYs: String?,

    // 注销申请信息
    @SerializedName("cancel_info")
    val cancelInfo: CancelInfo?,

    // 是否新注册的用户
    @SerializedName("is_new_user")
    val isNewUser: Int?,

    // 是否走"账号合并流程"
    @SerializedName("allow_account_merge")
    val allowAccountMerge: Int?
) : Parcelable {

    /** 缺出生信息：生日公历为空/默认值/出生地经纬度为空。 */
    val isBirthInfoMissing: Boolean
        get() = birthdaySolar.isNullOrEmpty()
                || birthdaySolar == "0000-00-00 00:00:00"
                || birthLatitude.isNullOrEmpty()
                || birthLongitude.isNullOrEmpty()

    // Returning 0 means the parcel holds no file descriptors, so no CONTENTS_FILE_DESCRIPTOR flag
    // is reported for this object.
    override fun describeContents(): Int {
        return 0
    }

    // Writes every field in declaration order. Null strings survive the round trip because
    // writeString and readString encode null distinctly from an empty string. Anything written
    // here that createFromParcel does not read back in the same place shifts every later read.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.uid)
        dest.writeString(this.token)
        dest.writeString(this.name)
        dest.writeString(this.avatar)
        dest.writeString(this.nickname)
        dest.writeString(this.birthdaySolar)
        dest.writeString(this.birthLatitude)
        dest.writeString(this.birthLongitude)
        dest.writeString(this.apple)
        dest.writeString(this.appleAvatarUrl)
        dest.writeString(this.appleNickname)
        dest.writeString(this.authentication)
        dest.writeString(this.ban)
        dest.writeString(this.banDate)
        dest.writeString(this.banDateCancel)
        dest.writeString(this.birthdayLunar)
        dest.writeString(this.birthplace)
        dest.writeString(this.birthplaceCity)
        dest.writeString(this.birthplaceDistrict)
        dest.writeString(this.birthplaceProvince)
        dest.writeString(this.cancelDate)
        dest.writeString(this.cancelTime)
        dest.writeString(this.consultantBackground)
        dest.writeString(this.consultantChannelName)
        dest.writeString(this.consultantDesc)
        dest.writeString(this.consultantEasemobRoomId)
        dest.writeString(this.consultantInRoom)
        dest.writeString(this.consultantNm)
        dest.writeString(this.consultantPt)
        dest.writeString(this.deviceId)
        dest.writeString(this.email)
        dest.writeString(this.fansCount)
        dest.writeString(this.followingCount)
        dest.writeString(this.friendCount)
        dest.writeString(this.fromWhere)
        dest.writeString(this.isCancel)
        dest.writeString(this.lastLoginDate)
        dest.writeString(this.lastLoginSys)
        dest.writeString(this.mbti)
        dest.writeString(this.money)
        dest.writeString(this.moneyAndroid)
        dest.writeString(this.moneyEarn)
        dest.writeString(this.moneyIos)
        dest.writeString(this.nowPlace)
        dest.writeString(this.nowPlaceCity)
        dest.writeString(this.nowPlaceDistrict)
        dest.writeString(this.nowPlaceLatitude)
        dest.writeString(this.nowPlaceLongitude)
        dest.writeString(this.nowPlaceProvince)
        dest.writeString(this.online)
        dest.writeString(this.openid)
        dest.writeString(this.phone)
        dest.writeString(this.pushId)
        dest.writeString(this.qq)
        dest.writeString(this.qqAvatarUrl)
        dest.writeString(this.qqNickname)
        dest.writeString(this.rechargeAmount)
        dest.writeString(this.rechargeAmountAndroid)
        dest.writeString(this.rechargeAmountIos)
        dest.writeString(this.recommendId)
        dest.writeString(this.registerDate)
        dest.writeString(this.role)
        dest.writeString(this.sex)
        dest.writeString(this.sharingRatio)
        dest.writeString(this.signing)
        dest.writeString(this.signingTime)
        // Parcel has no nullable-int primitive, so a 0/1 presence flag comes first. A null star
        // writes only 0, while star = 5 writes 1 then 5. The reader consumes the flag and reads
        // the value only when the flag is non-zero.
        if (this.star == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.star)
        }
        dest.writeString(this.starName)
        dest.writeString(this.timeZone)
        dest.writeString(this.uidShow)
        dest.writeString(this.unionid)
        dest.writeString(this.updateDate)
        dest.writeString(this.weixinAvatarUrl)
        dest.writeString(this.weixinNickname)
        dest.writeString(this.weixinXcxAvatarUrl)
        dest.writeString(this.weixinXcxId)
        dest.writeString(this.weixinXcxNickname)
        // The list is encoded as presence flag, then size, then each element. A null list writes
        // just 0. An empty list writes 1 then 0, which the reader turns back into an empty
        // ArrayList rather than null. A two-photo list writes 1, 2, then two parcelable records.
        if (this.userPhotos == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.userPhotos.size)
            // writeParcelable records the element's class name ahead of its contents, so the
            // reader can rebuild each element through the class loader it is given. Elements must
            // be Parcelable for this call to compile.
            this.userPhotos.forEach {
                dest.writeParcelable(it, flags)
            }
        }
        // Same flag, size and per-element layout as userPhotos, so null and empty tag lists also
        // stay distinct after unparcelling.
        if (this.userTags == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.userTags.size)
            this.userTags.forEach {
                dest.writeParcelable(it, flags)
            }
        }
        dest.writeString(this.headGoodLuckStatic)
        dest.writeString(this.headGoodLuckDynamic)
        dest.writeString(this.headChatBubble)
        dest.writeString(this.headYs)
        // No presence flag is written here because writeParcelable already encodes a null value on
        // its own, and readParcelable returns null for it on the reading side.
        dest.writeParcelable(this.cancelInfo, flags)
        // Uses the same presence-flag layout as star. The reader stores this value in a local
        // named isNewUser and passes it back in the isNewUser position.
        if (this.isNewUser == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.isNewUser)
        }
        // Same presence-flag layout as star: 0 alone for null, or 1 followed by the value, matched
        // by the final read in createFromParcel.
        if (this.allowAccountMerge == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.allowAccountMerge)
        }
    }

    // @JvmField exposes CREATOR as a public static field on AppUser itself. Android's Parcelable
    // machinery looks that field up reflectively by name. Without the annotation it would sit only
    // behind a getter on the Companion object and would not be found.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppUser> = AppUserCreator()
    }

    // Rebuilds an AppUser by reading the parcel exactly in the sequence writeToParcel used. Reads
    // are positional with no field tags, so a mismatch does not throw at the point of divergence;
    // it silently assigns values to the wrong fields until a type-specific read fails or the data
    // runs out.
    class AppUserCreator : Parcelable.Creator<AppUser> {
        /**
         * The suppression covers the casts of the element-nullable ArrayLists to
         * List<SimpleUserPhoto>? and List<UserTag>? when the constructor is called.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): AppUser {
            // The string reads below mirror the writeString calls one for one, starting from uid
            // and ending at weixinXcxNickname.
            val uid: String? = source.readString()
            val token: String? = source.readString()
            val name: String? = source.readString()
            val avatar: String? = source.readString()
            val nickname: String? = source.readString()
            val birthdaySolar: String? = source.readString()
            val birthLatitude: String? = source.readString()
            val birthLongitude: String? = source.readString()
            val apple: String? = source.readString()
            val appleAvatarUrl: String? = source.readString()
            val appleNickname: String? = source.readString()
            val authentication: String? = source.readString()
            val ban: String? = source.readString()
            val banDate: String? = source.readString()
            val banDateCancel: String? = source.readString()
            val birthdayLunar: String? = source.readString()
            val birthplace: String? = source.readString()
            val birthplaceCity: String? = source.readString()
            val birthplaceDistrict: String? = source.readString()
            val birthplaceProvince: String? = source.readString()
            val cancelDate: String? = source.readString()
            val cancelTime: String? = source.readString()
            val consultantBackground: String? = source.readString()
            val consultantChannelName: String? = source.readString()
            val consultantDesc: String? = source.readString()
            val consultantEasemobRoomId: String? = source.readString()
            val consultantInRoom: String? = source.readString()
            val consultantNm: String? = source.readString()
            val consultantPt: String? = source.readString()
            val deviceId: String? = source.readString()
            val email: String? = source.readString()
            val fansCount: String? = source.readString()
            val followingCount: String? = source.readString()
            val friendCount: String? = source.readString()
            val fromWhere: String? = source.readString()
            val isCancel: String? = source.readString()
            val lastLoginDate: String? = source.readString()
            val lastLoginSys: String? = source.readString()
            val mbti: String? = source.readString()
            val money: String? = source.readString()
            val moneyAndroid: String? = source.readString()
            val moneyEarn: String? = source.readString()
            val moneyIos: String? = source.readString()
            val nowPlace: String? = source.readString()
            val nowPlaceCity: String? = source.readString()
            val nowPlaceDistrict: String? = source.readString()
            val nowPlaceLatitude: String? = source.readString()
            val nowPlaceLongitude: String? = source.readString()
            val nowPlaceProvince: String? = source.readString()
            val online: String? = source.readString()
            val openid: String? = source.readString()
            val phone: String? = source.readString()
            val pushId: String? = source.readString()
            val qq: String? = source.readString()
            val qqAvatarUrl: String? = source.readString()
            val qqNickname: String? = source.readString()
            val rechargeAmount: String? = source.readString()
            val rechargeAmountAndroid: String? = source.readString()
            val rechargeAmountIos: String? = source.readString()
            val recommendId: String? = source.readString()
            val registerDate: String? = source.readString()
            val role: String? = source.readString()
            val sex: String? = source.readString()
            val sharingRatio: String? = source.readString()
            val signing: String? = source.readString()
            val signingTime: String? = source.readString()
            // The if condition is evaluated first, so the first readInt consumes the presence
            // flag. The second readInt runs only when the flag was non-zero. For a parcel holding
            // 1, 7 the result is star = 7. For a parcel holding 0 the result is null, and the next
            // read begins at starName.
            val star = if (source.readInt() == 0) null else source.readInt()
            val starName: String? = source.readString()
            val timeZone: String? = source.readString()
            val uidShow: String? = source.readString()
            val unionid: String? = source.readString()
            val updateDate: String? = source.readString()
            val weixinAvatarUrl: String? = source.readString()
            val weixinNickname: String? = source.readString()
            val weixinXcxAvatarUrl: String? = source.readString()
            val weixinXcxId: String? = source.readString()
            val weixinXcxNickname: String? = source.readString()

            // The size read from the parcel becomes the ArrayList's initial capacity and the loop
            // count. For a written sequence of 1, 3, the loop reads three parcelable records. The
            // element type is nullable because readParcelable can return null for a null record.
            val userPhotos = if (source.readInt() == 0) {
                null
            } else {
                val size = source.readInt()
                val array = ArrayList<SimpleUserPhoto?>(size)
                repeat(size) {
                    // The class loader of AppUser is used to resolve each element's recorded class
                    // name. The element type is inferred from the list, so the value read is
                    // returned as SimpleUserPhoto?.
                    array.add(source.readParcelable(AppUser::class.java.classLoader))
                }
                array
            }
            // Mirrors the userPhotos read: flag, then size, then that many parcelable records
            // resolved with AppUser's class loader. A flag of 0 yields null, and a size of 0
            // yields an empty list.
            val userTags = if (source.readInt() == 0) {
                null
            } else {
                val size = source.readInt()
                val array = ArrayList<UserTag?>(size)
                repeat(size) {
                    array.add(source.readParcelable(AppUser::class.java.classLoader))
                }
                array
            }

            val headGoodLuckStatic: String? = source.readString()
            val headGoodLuckDynamic: String? = source.readString()
            val headChatBubble: String? = source.readString()
            val headYs: String? = source.readString()
            // Yields null when writeToParcel wrote a null cancelInfo, matching the flag-free
            // writeParcelable call on the writing side.
            val cancelInfo = source.readParcelable<CancelInfo>(AppUser::class.java.classLoader)
            // The presence flag is read before the value, in the same way as for star.
            val isNewUser = if (source.readInt() == 0) null else source.readInt()
            // This is the last value in the parcel. Reading it consumes everything writeToParcel
            // produced for this object, which matters when AppUser is embedded in a larger parcel
            // whose later data follows immediately.
            val allowAccountMerge = if (source.readInt() == 0) null else source.readInt()

            // Arguments are passed positionally, so their order must match the constructor
            // declaration exactly. Swapping two adjacent String? arguments still compiles but
            // silently exchanges their values. The list casts are unchecked, so a null element
            // read from the parcel would end up inside a list whose declared element type is
            // non-null.
            return AppUser(
                uid,
                token,
                name,
                avatar,
                nickname,
                birthdaySolar,
                birthLatitude,
                birthLongitude,
                apple,
                appleAvatarUrl,
                appleNickname,
                authentication,
                ban,
                banDate,
                banDateCancel,
                birthdayLunar,
                birthplace,
                birthplaceCity,
                birthplaceDistrict,
                birthplaceProvince,
                cancelDate,
                cancelTime,
                consultantBackground,
                consultantChannelName,
                consultantDesc,
                consultantEasemobRoomId,
                consultantInRoom,
                consultantNm,
                consultantPt,
                deviceId,
                email,
                fansCount,
                followingCount,
                friendCount,
                fromWhere,
                isCancel,
                lastLoginDate,
                lastLoginSys,
                mbti,
                money,
                moneyAndroid,
                moneyEarn,
                moneyIos,
                nowPlace,
                nowPlaceCity,
                nowPlaceDistrict,
                nowPlaceLatitude,
                nowPlaceLongitude,
                nowPlaceProvince,
                online,
                openid,
                phone,
                pushId,
                qq,
                qqAvatarUrl,
                qqNickname,
                rechargeAmount,
                rechargeAmountAndroid,
                rechargeAmountIos,
                recommendId,
                registerDate,
                role,
                sex,
                sharingRatio,
                signing,
                signingTime,
                star,
                starName,
                timeZone,
                uidShow,
                unionid,
                updateDate,
                weixinAvatarUrl,
                weixinNickname,
                weixinXcxAvatarUrl,
                weixinXcxId,
                weixinXcxNickname,
                userPhotos as List<SimpleUserPhoto>?,
                userTags as List<UserTag>?,
                headGoodLuckStatic,
                headGoodLuckDynamic,
                headChatBubble,
                headYs,
                cancelInfo,
                isNewUser,
                allowAccountMerge
            )
        }

        /**
         * Gives Parcel a correctly typed array whose slots are all null, which it then fills when
         * reading an array of AppUser. A size of 0 yields an empty array.
         */
        override fun newArray(size: Int): Array<AppUser?> {
            return arrayOfNulls(size)
        }
    }
}
