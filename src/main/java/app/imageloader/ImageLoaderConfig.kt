/*
 * Holds the application Context and a deferred OkHttpClient factory; init must run before context
 * or okHttpClient is read, and the factory runs once, on the first okHttpClient access.
 */
package app.imageloader

import android.annotation.SuppressLint
import android.content.Context
import okhttp3.OkHttpClient

@SuppressLint("StaticFieldLeak")
object ImageLoaderConfig {

    lateinit var context: Context

    private lateinit var okHttpClientProvider: () -> OkHttpClient

    fun init(context: Context, okHttpClientProvider: () -> OkHttpClient) {
        this.context = context.applicationContext
        this.okHttpClientProvider = okHttpClientProvider
    }

    val clientLazy: OkHttpClient by lazy { okHttpClientProvider() }

    val okHttpClient: OkHttpClient get() = clientLazy

}
