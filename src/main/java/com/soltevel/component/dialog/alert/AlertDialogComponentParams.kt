/*
 * Parcelable settings for an alert dialog: title, content, button texts and colors, and whether
 * each button click dismisses it. writeToParcel and ParamsCreator.createFromParcel must handle the
 * fields in the same order. Each nullable color is written as a presence flag followed by its
 * value, and each boolean is written as 1 or 0.
 */
package com.soltevel.component.dialog.alert

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import widget.dialog.LoadingDialogRegistry

/**
 * When an instance is built without them, the button text and color defaults are read from
 * LoadingDialogRegistry.config at that moment.
 */
class AlertDialogComponentParams(
    /**
     *标题
     */
    val title: String? = null,
    /**
     *内容
     */
    val content: CharSequence? = null,
    /**
     *确定文案
     */
    val positiveTxt: String? = LoadingDialogRegistry.config.confirmText,
    /**
     * 确定文案字体颜色
     */
    val positiveTxtColor: Int? = LoadingDialogRegistry.config.confirmColor,
    /**
     * 点击确定按钮时是否消失
     */
    val dismissWhenPositiveClick: Boolean = true,

    /**
     * 取消文案
     */
    val negativeTxt: String? = LoadingDialogRegistry.config.cancelText,

    val negativeTxtColor: Int? = LoadingDialogRegistry.config.cancelColor,

    /**
     * 点击取消按钮时是否消失
     */
    val dismissWhenNegativeClick: Boolean = true,
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        // TextUtils keeps supported spans of the CharSequence, which writeString would drop, and
        // also accepts null.
        TextUtils.writeToParcel(content, out, flags)
        out.writeString(positiveTxt)
        // A flag of 0 means null and no value follows; a flag of 1 is followed by the color, so a
        // set color costs two ints.
        if (positiveTxtColor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(positiveTxtColor)
        }
        out.writeInt(if (dismissWhenPositiveClick) 1 else 0)
        out.writeString(negativeTxt)
        if (negativeTxtColor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(negativeTxtColor)
        }
        out.writeInt(if (dismissWhenNegativeClick) 1 else 0)
    }


    class ParamsCreator : Parcelable.Creator<AlertDialogComponentParams> {
        override fun createFromParcel(parcel: Parcel): AlertDialogComponentParams {
            // Reads follow the exact write order, and each color reads its flag first, taking a
            // second int only when that flag is nonzero.
            return AlertDialogComponentParams(
                title = parcel.readString(),
                content = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                positiveTxt = parcel.readString(),
                positiveTxtColor = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                dismissWhenPositiveClick = parcel.readInt() != 0,

                negativeTxt = parcel.readString(),
                negativeTxtColor = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                dismissWhenNegativeClick = parcel.readInt() != 0,

                )

        }

        override fun newArray(size: Int): Array<AlertDialogComponentParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlertDialogComponentParams> = ParamsCreator()
    }
}
