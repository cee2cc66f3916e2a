package app.network

import app.result.ApiResult

/**
 * Return type of the app's Retrofit methods: running it gives the call's [ApiResult].
 * await() and invoke() are the other two spellings callers use for execute().
 */
interface ApiCall<T : Any> {
    suspend fun execute(): ApiResult<T>

    suspend fun await(): ApiResult<T> = execute()

    suspend operator fun invoke(): ApiResult<T> = execute()
}
