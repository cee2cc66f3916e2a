package app.activity

import android.content.Context

/** The text of the asset at [path], read as UTF-8. */
fun readAssetText(context: Context, path: String): String =
    context.assets.open(path).bufferedReader().use { it.readText() }
