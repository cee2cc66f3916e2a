/*
 * Tarot card data that Gson maps from JSON through the SerializedName keys, made Parcelable so it
 * can be passed between components. writeToParcel and Creator must list the ten fields in the same
 * order and with the same types.
 */
package com.zalberia.xuance.feature.rtc.im.content

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RtcImTarotItem(
    @SerializedName("id")
    val taluoId: String?,//塔罗id
    @SerializedName("title")
    val title: String?,//塔罗牌标题
    @SerializedName("explain")
    val explain: String?,//塔罗牌解释
    @SerializedName("negative")
    val negative: Int,//正位或逆位标记
    @SerializedName("pic_url")
    val picUrl: String?,//该牌中的一个图片
    @SerializedName("pic_url2")
    val picUrl2: String?,//该牌中的第二张图片
    @SerializedName("work")
    val work: String?,
    @SerializedName("love")
    val love: String?,
    @SerializedName("friend")
    val friend: String?,
    @SerializedName("affection")
    val affection: String?
) :  Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The String fields may be null; writeString and readString keep null as null.
        out.writeString(taluoId)
        out.writeString(title)
        out.writeString(explain)
        // negative is the only Int, written between the strings; moving it without moving readInt
        // in createFromParcel shifts every later field.
        out.writeInt(negative)
        out.writeString(picUrl)
        out.writeString(picUrl2)
        out.writeString(work)
        out.writeString(love)
        out.writeString(friend)
        out.writeString(affection)

    }

    class Creator : Parcelable.Creator<RtcImTarotItem> {
        override fun createFromParcel(parcel: Parcel): RtcImTarotItem = RtcImTarotItem(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
        )

        override fun newArray(size: Int): Array<RtcImTarotItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RtcImTarotItem> = Creator()
    }
}
