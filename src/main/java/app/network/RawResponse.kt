/*
 * Same shape as BaseResponse. CoroutineCallImpl checks its ok flag in the same way.
 */
package app.network

class RawResponse<T>(
    val data: T,
    val ok: Boolean,
    val errorCode: Int,
    val errorMessage: String
)
