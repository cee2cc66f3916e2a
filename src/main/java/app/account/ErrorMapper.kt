/*
 * Pulls BanInfo out of a failed API call. Only an ApiException2 with business error code 900001,
 * whose payload is a BaseResponse or RawResponse carrying BanInfo, yields a value; every other
 * throwable gives null. The extension is a member of ErrorMapper, so callers need that object in
 * scope.
 */
package app.account

import app.network.BaseResponse
import app.network.RawResponse
import app.result.ApiException2

object ErrorMapper {
    fun Throwable.extractApiError(): BanInfo? {
        when (this) {
            is ApiException2 -> {
                if (businessErrorCode == 900001) {
                    // The inner data shadows the exception's payload, and each branch checks the
                    // wrapper's own data field, so a matching code with any other payload type
                    // still returns null.
                    return when (val data = data) {
                        is BaseResponse<*> -> {
                            val data = data.data
                            if (data is BanInfo) {
                                data
                            } else {
                                null
                            }
                        }
                        is RawResponse<*> -> {
                            val data = data.data
                            if (data is BanInfo) {
                                data
                            } else {
                                null
                            }
                        }
                        else -> {
                            null
                        }
                    }
                }
            }
        }
        return null
    }
}
