/*
 * Carries the launch options for the web view screen and moves them through a Bundle or Intent as
 * a Parcelable. parseUrl first rewrites the URL through the shared config. It then reads colors,
 * flags, full-screen mode and left-icon type from the query into a builder, with the hash-route
 * query parser as a fallback source for one flag. writeToParcel and ParamsCreator must write and
 * read the fields in the same order, and each nullable field is preceded by a 0/1 presence flag.
 */
package com.soltevel.component.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StyleRes
import androidx.core.os.bundleOf
import app.monitor.toColorOrNull
import app.ui.NavBarVisibility
import app.webview.FullScreenMode
import webview.TitleBarLeftIconType
import app.webview.WebViewConfigHolder
import app.webview.WebViewStartParamsBuilder
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class WebViewStartParams(
    var url: String,
    val backgroundColor: Int?,
    val titleBarBackgroundColor: Int?,
    val titleBarTintColor: Int?,
    val titleBarLeftIcon: Int?,
    @StyleRes val themeId: Int?,
    val barStyle: NavBarVisibility?,
    val enableTitleBar: Boolean,
    var enableRefresh: Boolean,
    val showBack: Boolean
) : Parcelable {

    fun hasUrl(): Boolean = url.length > 0
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebViewStartParams> = ParamsCreator()

        /**
         * Stores the whole object under a single key that fromBundle reads back, so both sides
         * must use the same key string.
         */
        fun WebViewStartParams.toBundle(): Bundle {
            return bundleOf("webViewStartParams" to this)
        }

        /**
         * A null bundle or a missing entry yields params built from an empty URL, so callers never
         * receive null.
         */
        fun fromBundle(bundle: Bundle?): WebViewStartParams =
            bundle?.getParcelable<WebViewStartParams>("webViewStartParams") ?: WebViewStartParamsBuilder("").build()

        /**
         * Targets WebViewActivity explicitly and copies the single-entry bundle into the intent's
         * extras.
         */
        fun WebViewStartParams.toIntent(activity: Activity): Intent {
            val intent = Intent(activity, WebViewActivity::class.java)
                .putExtras(toBundle())
            return intent
        }

        fun parseUrl(url: String): WebViewStartParamsBuilder {
            // Query values are read from the rewritten URL, so any parameters the rewrite adds or
            // removes take effect.
            val rewrittenUrl = WebViewConfigHolder.config.rewriteUrl(url)
            return WebViewStartParamsBuilder(rewrittenUrl).apply {
                val uri = Uri.parse(rewrittenUrl)
                // Opaque URIs carry no query parameters to read
                if (!uri.isHierarchical) {
                    return@apply
                }

                // A decoding failure, such as a malformed percent escape, gives an empty map
                // instead of throwing out of parseUrl.
                val urlQueryParams = kotlin.runCatching {
                    parseUrlQuery(url)
                }.getOrNull() ?: emptyMap()

                // Each color is applied only when present and accepted by toColorOrNull; otherwise
                // the builder's current value is left untouched.
                uri.getQueryParameter("background")?.toColorOrNull()?.let { backgroundColor = it }
                uri.getQueryParameter("webbarcolor")?.toColorOrNull()?.let { titleColor = it }
                uri.getQueryParameter("webbtntitlecolor")?.toColorOrNull()?.let { leftIconTint = it }

                uri.getQueryParameter("titlebar")?.let {
                    showLoading = it != "0"
                } ?: run { showLoading = false }

                uri.getQueryParameter("enableRefresh")?.let {
                    showTitleBar = it == "1"
                } ?: run { showTitleBar = false }

                (uri.getQueryParameter("showBack") ?: urlQueryParams["showBack"])?.let {
                    showRefresh = it == "true"
                } ?: run { showRefresh = false }

                // Only an entry whose styleKey equals the parameter value is applied; with no
                // match the builder stays as it is.
                FullScreenMode.values().find {
                    it.styleKey == uri.getQueryParameter("fullscreen")
                }?.applyTo(this)

                // The matching icon type contributes only its icon resource to the builder.
                TitleBarLeftIconType.values().find {
                    it.styleKey == uri.getQueryParameter("titleBarLeftIconType")
                }?.let {
                    leftIconRes = it.iconRes
                }
            }
        }

        // Reads the query of a hash-routed URL, e.g. "...#/path?key=value"
        @Throws(UnsupportedEncodingException::class)
        fun parseUrlQuery(url: String): MutableMap<String, String> {
            val hash = url.split("#/", limit = 2)
            val path = (if (hash.size > 1) hash[1] else "").split("?", limit = 2)
            val query = if (path.size > 1) path[1] else ""
            return parseQuery(query)
        }

        @Throws(UnsupportedEncodingException::class)
        fun parseQuery(query: String?): MutableMap<String, String> {
            val map = mutableMapOf<String, String>()
            // Null or empty input returns a new empty mutable map.
            if (query == null || query.isEmpty()) {
                return map
            }

            val pairs = query.split("&")

            for (pair in pairs) {
                // The limit of 2 keeps any further '=' inside the value, e.g. "a=b=c" maps a to
                // "b=c".
                val tuple = pair.split("=", limit = 2)
                if (tuple.size == 2) {
                    // URLDecoder turns '+' into a space and throws IllegalArgumentException on a
                    // malformed % escape.
                    val name = URLDecoder.decode(tuple[0], "UTF-8")
                    val value = URLDecoder.decode(tuple[1], "UTF-8")
                    // A repeated name keeps its last value.
                    map[name] = value
                } else if (tuple.size == 1) {
                    if (tuple[0].isNotEmpty()) {
                        val name = URLDecoder.decode(tuple[0], "UTF-8")
                        map[name] = ""
                    }
                }
            }

            return map
        }
    }

    /**
     * Each nullable field is written as a 0/1 presence flag, followed by its value only when
     * present. barStyle is written by enum name, so reading it back needs a NavBarVisibility
     * constant of that name, or valueOf throws.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        if (backgroundColor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(backgroundColor)
        }
        if (titleBarBackgroundColor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(titleBarBackgroundColor)
        }
        if (titleBarTintColor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(titleBarTintColor)
        }
        if (titleBarLeftIcon == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(titleBarLeftIcon)
        }
        if (themeId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(themeId)
        }
        if (barStyle == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(barStyle.name)
        }
        // Booleans are written as the ints 1 or 0.
        out.writeInt(if (enableTitleBar) 1 else 0)
        out.writeInt(if (enableRefresh) 1 else 0)
        out.writeInt(if (showBack) 1 else 0)
    }

    class ParamsCreator : Parcelable.Creator<WebViewStartParams> {
        /**
         * Reads in exactly the order writeToParcel writes; each presence flag is read first, so a
         * 0 skips reading the value. A null url string throws NullPointerException through !!.
         */
        override fun createFromParcel(parcel: Parcel): WebViewStartParams {
            return WebViewStartParams(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else NavBarVisibility.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        /**
         * Required by Parcelable.Creator for typed array creation; every slot starts as null.
         */
        override fun newArray(size: Int): Array<WebViewStartParams?> {
            return arrayOfNulls(size)
        }

    }
}
