package app.home.tab

/**
 * 无参数调用包装类
 * 用于包装空参数调用
 * 
 * @param action 基础动作函数
 */
class InvokeWrapper(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Each call forwards straight to action, and exceptions from it reach the caller.
        action()
    }
}
