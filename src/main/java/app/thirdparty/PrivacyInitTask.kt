package app.thirdparty

import app.startup.AppStartGate

/**
 * <h1>隐私合规初始化任务</h1>
 *
 * <p>当 [AppStartGate.shouldShow] 返回 true 时，调用 [AppStartGate.refresh] 并传入 false。</p>
 *
 * <h2>执行顺序</h2>
 * <p>位于 [TaskRunner] 任务列表的末尾。</p>
 *
 * @see AppStartGate
 * @see TaskRunner
 */
internal class PrivacyInitTask : InitTask("privacy") {
    override fun execute(name: String) {
        // refresh(false) is called only when shouldShow returns true; otherwise this task changes
        // nothing.
        if (AppStartGate.shouldShow()) {
            AppStartGate.refresh(false)
        }
    }
}
