/*
 * Stores and reads a Parcelable under a key built from an optional prefix and a class name, so
 * writer and reader find the same entry only when both pass the same prefix.
 */
package app.monitor

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf

fun <T : Parcelable> Class<T>.getKeyWithPrefix(prefixKey: String = ""): String {
    // For prefix "a" and class com.x.Foo this gives "a-com.x.Foo"; the default empty prefix gives
    // "-com.x.Foo".
    return "$prefixKey-$name"
}

fun <T : Parcelable> getParcelableWithPrefix(
    clz: Class<T>,
    bundle: Bundle,
    prefixKey: String = ""
): T? {
    val parcelable: T? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        bundle.getParcelable(clz.getKeyWithPrefix(prefixKey), clz)
    } else {
        bundle.getParcelable<Parcelable>(clz.getKeyWithPrefix(prefixKey)) as? T
    }
    return parcelable
}

/**
 * The key uses the runtime class, so readers must pass that concrete class, not a supertype.
 */
fun <T : Parcelable> T.toBundleWithPrefix(prefixKey: String = ""): Bundle {
    return bundleOf(
        javaClass.getKeyWithPrefix(prefixKey) to this
    )
}
