package app.home.tab

/**
 * 无操作动作对象
 */
object NoOpAction : () -> Unit {
    /**
     * 无操作动作对象
     * 提供空实现
     */
    override fun invoke() {
        // 无操作
    }
}
