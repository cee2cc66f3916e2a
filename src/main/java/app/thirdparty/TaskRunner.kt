package app.thirdparty

import app.config2.AppStartCostCollector
import app.config2.StartupStage
import app.init.InitRtcRunnable
import com.zalberia.xuance.app.tasks.InitWebRunnable

/**
 * <h1>初始化执行器</h1>
 *
 * <p>在调用线程上按固定顺序串行执行所有初始化任务，并通过 [AppStartCostCollector]
 * 标记 [StartupStage.TaskStage] 的开始与结束。</p>
 *
 * <h2>执行顺序</h2>
 * <ol>
 *   <li>[BasicInitTask] — 初始化基础模块（日志、偏好存储、Gson 适配器等）</li>
 *   <li>[InitWebRunnable]</li>
 *   <li>[WidgetInitTask] — 初始化 Widget/UI 组件</li>
 *   <li>[ApiServiceTask]</li>
 *   <li>[ThirdPartyInitTask]</li>
 *   <li>[ServiceInitTask] — 处理 ResultHandler 和 ContextInitializer 实例</li>
 *   <li>[InitRtcRunnable]</li>
 *   <li>[PrivacyInitTask] — 刷新隐私协议状态</li>
 * </ol>
 *
 * @see InitTask
 * @see StartupStage
 */
internal object TaskRunner {

    fun runTasks() {
        // 标记任务初始化开始并串行执行
        AppStartCostCollector.markStart(StartupStage.TaskStage)
        // The list order is the execution order. BasicInitTask runs first and PrivacyInitTask runs
        // last.
        val tasks = listOf(
            BasicInitTask(),
            InitWebRunnable(),
            WidgetInitTask(),
            ApiServiceTask(),
            ThirdPartyInitTask(),
            ServiceInitTask(),
            InitRtcRunnable(),
            PrivacyInitTask()
        )

        // Tasks run one after another on the calling thread. If one throws, the rest are skipped
        // and markEnd is never reached.
        tasks.forEach { it.run() }

        // 标记任务初始化结束
        AppStartCostCollector.markEnd(StartupStage.TaskStage)
    }
}
