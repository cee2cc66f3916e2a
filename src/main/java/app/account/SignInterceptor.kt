/*
 * Signs outgoing requests for Retrofit methods not marked @Signed by appending t, an optional uid
 * and sign as query parameters; other requests pass through with the same URL. The companion
 * exposes the same digest for JSON objects and plain maps, and holds the AccountService used for
 * uid.
 */
package app.account

import account.AccountService
import app.activity.Md5Utils
import app.monitor.getStringOr
import app.monitor.orFalse
import app.monitor.toSeconds
import callbacks.ServiceLocator
import com.google.gson.JsonObject
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

class SignInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val invocation = request.tag(Invocation::class.java)
        val hasSignedAnnotation = invocation?.method()?.annotations?.any { it is Signed }.orFalse()

        val oldUrl = request.url
        val newUrlBuilder = oldUrl.newBuilder()
        // 如果没有 @Signed 注解，就算签名
        if (!hasSignedAnnotation) {
            // uid is added only for methods carrying CachedMethod. With no signed-in user it
            // becomes an empty string, which is still signed.
            val hasUid = invocation?.method()?.annotations?.any { it is CachedMethod }.orFalse()

            // 参与签名
            val t = System.currentTimeMillis().toSeconds()

            val url = request.url
            // Parameters without a value are left out, and for a repeated name only the last value
            // counts because put overwrites. t is the current time in seconds.
            val queryParams = buildMap {
                repeat(url.querySize) { index ->
                    url.queryParameterValue(index)?.let { value ->
                        val name = url.queryParameterName(index)
                        put(name, value)
                    }
                }
                put("t", t)
                if (hasUid) {
                    put("uid", logger.user?.uid.orEmpty())
                }
            }

            // Values are concatenated in key order using case-sensitive string comparison, then a
            // fixed salt is appended and the result is hashed with MD5. For example, b=1, a=2,
            // t=100 gives the input 21100 followed by the salt.
            val sortedParams = queryParams.toSortedMap { o1, o2 -> o1.compareTo(o2) }
            val sign = sortedParams.values.joinToString(
                prefix = "", separator = "", postfix = ""
            ).let { Md5Utils.getMD5("${it}SIGN_SALT_PLACEHOLDER") }

            // setQueryParameter replaces any existing t, uid or sign, so the URL carries the same
            // t and uid values that went into the digest.
            newUrlBuilder.setQueryParameter("t", t.toString())
            if (hasUid) {
                newUrlBuilder.setQueryParameter("uid", logger.user?.uid.orEmpty())
            }
            newUrlBuilder.setQueryParameter("sign", sign)
        }

        val newRequest = request.newBuilder().url(newUrlBuilder.build()).build()
        val newResponse = chain.proceed(newRequest)

        return newResponse
    }

    companion object {
        private val logger = ServiceLocator.get(AccountService::class.java)

        /**
         * Every top-level key is signed, with an empty string as the fallback value. The result is
         * written into the same object as sign, replacing any existing one.
         */
        fun signJsonObject(jsonObj: JsonObject) {
            val params = mutableMapOf<String, String>()
            jsonObj.keySet().forEach { key ->
                val value = jsonObj.getStringOr(key) { "" }
                params[key] = value
            }
            val sign = signParams(params)
            jsonObj.addProperty("sign", sign)
        }

        fun signParams(params: Map<String, String>): String {
            val sortedParams = params.toSortedMap { o1, o2 -> o1.compareTo(o2) }
            val sign = sortedParams.values.joinToString(
                prefix = "", separator = "", postfix = ""
            ).let { Md5Utils.getMD5("${it}SIGN_SALT_PLACEHOLDER") }
            return sign
        }
    }
}
