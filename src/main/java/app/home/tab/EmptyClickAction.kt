package app.home.tab

/**
 * 空点击动作对象
 */
object EmptyClickAction : () -> Unit {
    /**
     * 空点击动作对象
     * 提供空实现
     */
    override fun invoke() {
        // 空操作
    }
}
