/*
 * Detects insufficient-balance failures: business code 0 plus an exact message match.
 */
package app.account

import app.result.ApiResult

/**
 * 检查是否因余额不足而失败
 */
fun <T : Any> ApiResult.Failure<T>.isInsufficientBalance(): Boolean {
    return businessErrorCode == 0 && errorMessage == "余额不足"
}
