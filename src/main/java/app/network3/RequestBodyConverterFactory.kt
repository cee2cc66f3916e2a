/*
 * Builds Retrofit request-body converters that turn a parameter into a JSON-typed body through a
 * chain of string steps. The steps are chosen from the method's and parameter's annotations, and
 * each step reads shared settings from `ApiClient.config`. The chain runs in the order the steps
 * were added, so JSON serialization comes before encryption.
 */
package app.network3

import app.network2.ApiClient
import app.network2.jsonMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class RequestBodyConverterFactory : Converter.Factory() {

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // Each step takes the previous step's output. The first step gets the raw parameter value.
        val funcs = mutableListOf<(Any) -> String>()

        val hasJsonBody = methodAnnotations.any { it is JsonBody }
        if (hasJsonBody) {
            funcs.add {
                ApiClient.config.gson4!!.toJson(it)
            }
        }

        // If the value is already a String, it goes to the encryptor unchanged. With `@JsonBody`
        // also present, it therefore holds the JSON text, not the original object.
        val hasEncrypted = parameterAnnotations.any { it is Encrypted }
        if (hasEncrypted) {
            funcs.add { originData ->
                val jsonStr = when (originData) {
                    is String -> originData
                    else -> ApiClient.config.gson4!!.toJson(originData)
                }
                ApiClient.config.log("httpExecuted", "origin data:$jsonStr")
                val encryptedJson = ApiClient.config.encryptor.invoke(jsonStr)
                encryptedJson
            }
        }

        // Returning null lets Retrofit try the next converter factory for parameters with neither
        // annotation.
        if (funcs.isEmpty()) return null
        val converter = Converter<Any, RequestBody> { value ->
            val inner = funcs.fold(value) { acc, func -> func.invoke(acc) }
            // The cast holds because every step returns a String and the chain is never empty at
            // this point.
            val rb = (inner as String).toRequestBody(jsonMediaType)
            rb
        }

        return converter
    }
}
