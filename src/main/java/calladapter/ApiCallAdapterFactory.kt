/*
 * Lets Retrofit interface methods return ApiCall<T>. The factory claims only that raw type and
 * hands T to Retrofit as the body type to convert. It then wraps each Retrofit Call in a
 * CoroutineCallImpl that has its own new IO-dispatcher scope.
 */
package calladapter

import app.network.ApiCall
import app.network.CoroutineCallImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Adapts methods returning ApiCall<T> to a CoroutineCallImpl running on Dispatchers.IO.
 */
class ApiCallAdapterFactory : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, *>? {
        // Returning null lets Retrofit ask the next registered factory.
        if (getRawType(returnType) != ApiCall::class.java) {
            return null
        }
        check(returnType is ParameterizedType) { "ApiCall return type must be parameterized" }
        // ApiCall<List<User>> gives List<User>, and a wildcard such as ApiCall<? extends User>
        // gives its bound, User.
        val responseType = getParameterUpperBound(0, returnType)
        return object : CallAdapter<Any, ApiCall<Any>> {
            override fun responseType(): Type = responseType

            override fun adapt(call: Call<Any>): ApiCall<Any> =
                CoroutineCallImpl(call, CoroutineScope(Dispatchers.IO))
        }
    }
}
