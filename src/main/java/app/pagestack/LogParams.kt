/*
 * Copies a navigation URI and its origin query value into a Bundle under two fixed keys. It reads
 * them back into a LogParams and can strip them again. Reading requires the URI key to be present,
 * while a missing source key becomes an empty string.
 */
package app.pagestack

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf

class LogParams {
    val uri: String
    val source: String

    constructor(uri: String, source: String) {
        this.uri = uri
        this.source = source
    }

    companion object {
        /**
         * 将跳转uri的参数打入bundle
         */
        fun Bundle.putLoggerParams(uri: Uri?): Bundle {
            if (uri != null) {
                // Non-hierarchical URIs add nothing, because toBundle returns an empty bundle for
                // them.
                putAll(toBundle(uri))
            }
            return this
        }

        fun fromBundle(bundle: Bundle?): LogParams? {
            if (bundle == null) {
                return null
            }
            val uri = bundle.getString("BundleKeyLoggerUri")
            return if (uri != null) {
                val source = bundle.getString("BundleKeyLoggerSource", "")
                LogParams(uri, source)
            } else {
                null
            }
        }

        fun toBundle(uri: Uri): Bundle {
            return if (!uri.isHierarchical) {
                bundleOf()
            } else bundleOf(
                "BundleKeyLoggerUri" to uri.toString(),
                "BundleKeyLoggerSource" to (uri.getQueryParameter("origin") ?: "")
            )

        }

        /** 移除bundle上的日志参数
         * @param bundle 需要移除的bundle
         */
        fun removeLoggerParams(bundle: Bundle) {
            bundle.remove("BundleKeyLoggerSource")
            bundle.remove("BundleKeyLoggerUri")
        }
    }
}
