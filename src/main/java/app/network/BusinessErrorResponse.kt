package app.network

/**
 * Error body of a failed HTTP response, read by CoroutineCallImpl.
 */
class BusinessErrorResponse(
    val code: Int?,
    val message: String?
)
