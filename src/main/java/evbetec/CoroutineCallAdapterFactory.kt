/*
 * Lets Retrofit service methods return SuspendCall, building one adapter per matching method with
 * the scope shared by all of them.
 */
package evbetec

import retrofit2.CallAdapter
import retrofit2.Retrofit
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class CoroutineCallAdapterFactory(
    private val coroutineScope: CoroutineScope,
) : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other factories for return types that are not
        // SuspendCall.
        if (getRawType(returnType) != SuspendCall::class.java) {
            return null
        }
        check(returnType is ParameterizedType) { "Call return type must be parameterized" }
        // The first type argument becomes the body type: SuspendCall<User> yields User, and a
        // wildcard such as out User also resolves to User.
        val responseType = getParameterUpperBound(0, returnType)
        return CoroutineCallAdapter<Any>(responseType, coroutineScope)
    }
}
