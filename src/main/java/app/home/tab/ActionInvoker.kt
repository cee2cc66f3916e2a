package app.home.tab

/**
 * 动作调用器类
 * 通过 invoke 执行传入的动作
 * 
 * @param action 动作函数
 */
class ActionInvoker(private val action: () -> Unit) : () -> Unit {
    /**
     * 动作调用器执行方法
     * 调用内部动作函数
     */
    override fun invoke() {
        // Each call runs action once, and exceptions from it reach the caller.
        action()
    }
}
