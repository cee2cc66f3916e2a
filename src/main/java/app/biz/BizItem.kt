package app.biz

/**
 * An item that carries a business id ([BizId]): renew gives it a new one, reset clears its state.
 */
interface BizItem {
    fun renew() {}

    fun reset() {}
}
