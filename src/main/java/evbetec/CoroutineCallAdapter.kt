/*
 * Lets Retrofit hand back SuspendCall objects: responseType is the body type it reports to
 * Retrofit for conversion.
 */
package evbetec

import retrofit2.Call
import retrofit2.CallAdapter
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Type

class CoroutineCallAdapter<T>(
    private val responseType: Type,
    private val coroutineScope: CoroutineScope,
) : CallAdapter<T, SuspendCall<T>> {

    override fun responseType(): Type {
        return responseType
    }

    /**
     * Every adapted call gets this adapter's single coroutine scope.
     */
    override fun adapt(call: Call<T>): SuspendCall<T> {
        return CoroutineCall(call, coroutineScope)
    }
}
