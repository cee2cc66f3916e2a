package evbetec

import retrofit2.Call
import yk.o0_2

/**
 * Holds a Retrofit call together with the scope it was adapted with.
 */
class CoroutineCall<T>(
    private val call: Call<T>,
    private val coroutineScope: o0_2,
) : SuspendCall<T> {
}
