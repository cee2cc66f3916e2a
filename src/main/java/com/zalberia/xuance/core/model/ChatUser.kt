/*
 * Describes a chat participant as Gson reads it: profile strings, a list of UserTag, a list of
 * SimpleUserPhoto and four head decoration strings. writeToParcel lays out eight strings, then
 * each list as a presence flag, a count and the elements, then four more strings. ChatUserCreator
 * reads exactly that sequence into locals before calling the constructor. Nested items are written
 * through their own writeToParcel and read through their CREATOR fields, so their layouts must
 * stay in step with this one. The photos property and the four head strings are var and can be
 * replaced after construction.
 */
package com.zalberia.xuance.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ChatUser(
    @SerializedName("avatarUrl")
    val avatarUrl: String?,
    @SerializedName("ban")
    val ban: String?,
    @SerializedName("nickName")
    val nickName: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("mbti")
    val mbti: String?,
    @SerializedName("zodiacSign")
    val zodiacSign: String?,
    @SerializedName("sex")
    val sex: String?,
    @SerializedName("uid")
    val uid: String?,
    @SerializedName("tags")
    val tags: List<UserTag>?,
    @SerializedName("user_photos")
    var photos: List<SimpleUserPhoto>?,
    @SerializedName("headYs")
    var headYs: String?,
    @SerializedName("headGoodluckStatic")
    var headGoodluckStatic: String?,
    @SerializedName("headGoodluckDynamic")
    var headGoodluckDynamic: String?,
    @SerializedName("headChatBubble")
    var headChatBubble: String?
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(avatarUrl)
        out.writeString(ban)
        out.writeString(nickName)
        out.writeString(phone)
        out.writeString(mbti)
        out.writeString(zodiacSign)
        out.writeString(sex)
        out.writeString(uid)

        // A null tag list is written as flag 0. Otherwise the code writes flag 1, then the size,
        // then each tag. An empty list becomes 1, 0 and stays non-null after reading.
        if (tags == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(tags.size)
            for (tag in tags) {
                // Writing the tag directly rather than through writeParcelable stores no class
                // name, so the reader must call UserTag.CREATOR for each item.
                tag.writeToParcel(out, flags)
            }
        }

        // Copied into a local because photos is a var. The local lets Kotlin smart-cast it to
        // non-null and keeps the size and the loop on one list.
        val photos = this.photos
        if (photos == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(photos.size)
            for (photo in photos) {
                photo.writeToParcel(out, flags)
            }
        }

        // These four strings come after both lists, so the reader reaches them only once every tag
        // and photo has been consumed.
        out.writeString(headYs)
        out.writeString(headGoodluckStatic)
        out.writeString(headGoodluckDynamic)
        out.writeString(headChatBubble)
    }

    class ChatUserCreator : Parcelable.Creator<ChatUser> {
        override fun createFromParcel(parcel: Parcel): ChatUser {
            // Each readString here pairs with the writeString at the same position above.
            // Reordering any of them shifts every later value, including the list flags.
            val avatarUrl = parcel.readString()
            val ban = parcel.readString()
            val nickName = parcel.readString()
            val phone = parcel.readString()
            val mbti = parcel.readString()
            val zodiacSign = parcel.readString()
            val sex = parcel.readString()
            val uid = parcel.readString()

            val tags: ArrayList<UserTag>?
            if (parcel.readInt() == 0) {
                tags = null
            } else {
                val size = parcel.readInt()
                tags = ArrayList(size)
                for (i in 0 until size) {
                    tags.add(UserTag.CREATOR.createFromParcel(parcel))
                }
            }

            var photos: ArrayList<SimpleUserPhoto>? = null
            // This reads the same layout as the tags block, though written differently: a nonzero
            // flag means a size and that many photos follow. Example: flag 1 and size 2 read two
            // SimpleUserPhoto items, while flag 0 leaves photos null.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                photos = ArrayList(size)
                for (i in 0 until size) {
                    photos.add(SimpleUserPhoto.CREATOR.createFromParcel(parcel))
                }
            }

            val headYs = parcel.readString()
            val headGoodluckStatic = parcel.readString()
            val headGoodluckDynamic = parcel.readString()
            val headChatBubble = parcel.readString()
            return ChatUser(
                avatarUrl, ban, nickName, phone, mbti, zodiacSign, sex, uid, tags, photos,
                headYs, headGoodluckStatic, headGoodluckDynamic, headChatBubble
            )
        }

        override fun newArray(size: Int): Array<ChatUser?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatUser> = ChatUserCreator()
    }
}
