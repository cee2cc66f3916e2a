/*
 * Carries a Retrofit Call and a coroutine scope as a SuspendCall.
 */
package evbetec

import retrofit2.Call
import kotlinx.coroutines.CoroutineScope

class CoroutineCall<T>(
    private val call: Call<T>,
    private val coroutineScope: CoroutineScope,
) : SuspendCall<T> {
}
