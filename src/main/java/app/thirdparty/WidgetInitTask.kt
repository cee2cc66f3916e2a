/*
 * Hands the app's UI-layer implementations to widget, dialog, toast, routing and text-style
 * holders as one InitTask step. execute passes each nested implementation to its holder in a fixed
 * sequence; the holders keep them and call them later, so most of the behaviour here runs in
 * callbacks, not during execute. Intents arriving through activities and through schema routing
 * are handled by the same pair of calls, PushHelper.sendFeedback followed by a PushIntentLogger
 * call. Theme colors are read through ResourceHelper when the implementing objects are
 * constructed, which happens inside execute.
 */
package app.thirdparty

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import app.config.ConfigHolder
import app.config.LoadCallback
import app.config2.ShapedTextFactory
import app.config2.ThemeColors
import app.config2.PushIntentLogger
import app.core.AppConfig
import app.core.AppContextHolder
import app.core.ResourceHelper
import logging.LogManager
import app.monitor.dpToPx
import app.monitor.lazyNone
import app.monitor.setDuplicateClickListener
import app.push2.PushHelper
import app.schema.router.SchemaConfigHolder
import app.schema.router.SchemaRouter
import app.schema.router.SchemaRouterConfig
import app.style.ScaleStyleRegistry
import app.ui.StyleConfig
import app.ui.ToastManager
import app.ui.ViewFactory
import app.annotation.HookCallbacks
import config.Config
import com.soltevel.component.router.SchemaActivity
import com.soltevel.widget.misc.PageStateView
import com.soltevel.widget.misc.StatusBarActionbarSpace
import com.soltevel.widget.misc.text.OperationTextView
import pressfeedback.applyPressScale
import presenter.DialogFragmentRegistry
import presenter.ScopeOptions
import widget.dialog.LoadingConfig
import widget.dialog.LoadingDialogRegistry
import widget.font.TextStyleHelper

/**
 * <h1>Widget 模块初始化任务</h1>
 *
 * <p>负责初始化 com.soltevel.widget 等 UI 组件模块。</p>
 *
 * <h2>初始化子任务列表</h2>
 * <ul>
 *   <li>[PageStateView.setPressStyleBlock] — 配置页面状态视图的默认按压效果，
 *       通过 [pressfeedback.applyPressScale] 实现</li>
 *   <li>[DialogFragmentRegistry.register] — 注册 Dialog Fragment 生命周期日志回调</li>
 *   <li>[LoadingDialogRegistry.register] — 注册 Loading 对话框配置 [LoadingConfig] 实例</li>
 *   <li>[HookCallbacksHolder.setConfig] — 注册 Activity 钩子回调 [HookCallbacks] 实例，
 *       处理 Intent 与视图创建</li>
 *   <li>[ToastManager.setToastStyle] — 设置全局样式配置 [StyleConfig]</li>
 *   <li>[SchemaConfigHolder.setConfig] — 注册 Schema 路由回调 [SchemaRouterConfig] 实例</li>
 *   <li>[SchemaRouter.init] — 初始化 Schema 路由模块</li>
 *   <li>[ScaleStyleRegistry.register] — 注册文本视图按压缩放样式</li>
 *   <li>[ConfigHolder.setConfig] — 注册 [LoadCallback]，处理占位高度/错误/点击绑定</li>
 *   <li>[config.ConfigHolder.initConfig] — 注册确定/取消按钮文案</li>
 * </ul>
 *
 * <h2>执行顺序</h2>
 * <p>在 [BasicInitTask] 之后执行。</p>
 *
 * @see TaskRunner
 */
internal class WidgetInitTask : InitTask("widget") {

    /**
     * The height is read through the lazyNone delegate from
     * StatusBarActionbarSpace.getTopSpaceHeight, using the global Application, so AppContextHolder
     * must already hold it when this is first read.
     */
    private val statusBarHeightP by lazyNone { StatusBarActionbarSpace.getTopSpaceHeight(AppContextHolder.application) }
    /**
     * Every read of this getter goes through the delegate above; the anonymous LoadCallback in
     * execute reads it each time getPlaceholderHeight is called, so that callback keeps this task
     * instance reachable.
     */
    private val statusBarHeight: Int get() = statusBarHeightP

    /**
     * Each step only registers an object; nothing visible is created here. SchemaHookImpl is given
     * to SchemaConfigHolder before SchemaRouter.init runs.
     */
    override fun execute(name: String) {
        // 1. 设置页面状态视图按压样式
        PageStateView.setPressStyleBlock(PressStyleInitializer)

        // 2. 注册 Dialog Fragment 回调
        DialogFragmentRegistry.register(DialogFragmentLoggerImpl())

        // 3. 注册 Loading 配置
        LoadingDialogRegistry.register(LoadingDialogConfigImpl())

        // 4. 注册 Activity 钩子回调
        app.annotation.ConfigHolder.setup(ActivityLifecycleHookImpl())

        // 5. 设置全局样式 config 配置
        ToastManager.setToastStyle(AppContextHolder.application, DefaultStyleConfigImpl())

        // 6. 设置 Schema 路由配置
        SchemaConfigHolder.init(SchemaHookImpl())
        // 7. 初始化 Schema 路由模块
        SchemaRouter.init("xuance", UnsupportedActionHandler)

        // 8. 设置文本视图按压样式
        ScaleStyleRegistry.register(ScaleStyleApplier)

        // 9. 注册配置
        ConfigHolder.assignConfig(object : LoadCallback {
            private val positiveText = "确定"
            private val negativeText = "取消"

            // The status bar height is counted in full, and 32% of the remaining height is added.
            // Example: statusBarHeight 80 and totalHeight 2000 give 80 + 1920 * 0.32 = 694.4.
            override fun getPlaceholderHeight(totalHeight: Int): Float {
                return statusBarHeight + (totalHeight - statusBarHeight) * 0.32f
            }

            override fun onError(error: Throwable) {
            }

            // bind does not run block itself; block runs only from the listener installed through
            // setDuplicateClickListener.
            override fun bind(view: View, block: () -> Unit) {
                view.setDuplicateClickListener {
                    block.invoke()
                }
            }
        })

        // 10. 初始化对话框配置
        config.ConfigHolder.initConfig(object : Config {
            override val key: String = "确定"
            override val value: String = "取消"
        })
    }

    /** 页面状态视图的默认按压效果 */
    object PressStyleInitializer : (View) -> Unit {
        /**
         * Used by PageStateView as its press-style block; every view it passes gets
         * applyPressScale with default arguments.
         */
        override fun invoke(v: View) {
            v.applyPressScale()
        }
    }

    /** Dialog Fragment 生命周期日志回调 */
    class DialogFragmentLoggerImpl : ScopeOptions {
        /**
         * Every lifecycle callback below logs under the "widget:dialog" tag, prefixing the
         * fragment name with the callback's own name; onLog passes its message through unchanged.
         */
        override fun onDialogFragmentResume(name: String) {
            LogManager.logger.log("widget:dialog", "onDialogFragmentResume $name")
        }

        override fun onDialogFragmentAttach(name: String) {
            LogManager.logger.log("widget:dialog", "onDialogFragmentAttach $name")
        }

        override fun onDialogFragmentDestroy(name: String) {
            LogManager.logger.log("widget:dialog", "onDialogFragmentDestroy $name")
        }

        override fun onDialogFragmentCreateDialog(name: String) {
            LogManager.logger.log("widget:dialog", "onDialogFragmentCreateDialog $name")
        }

        override fun onDialogFragmentStop(name: String) {
            LogManager.logger.log("widget:dialog", "onDialogFragmentStop $name")
        }

        override fun onDialogFragmentCreate(name: String) {
            LogManager.logger.log("widget:dialog", "onDialogFragmentCreate $name")
        }

        override fun onDialogFragmentStart(name: String) {
            LogManager.logger.log("widget:dialog", "onDialogFragmentStart $name")
        }

        override fun onDialogFragmentPause(name: String) {
            LogManager.logger.log("widget:dialog", "onDialogFragmentPause $name")
        }

        override fun onLog(msg: String) {
            LogManager.logger.log("widget:dialog", msg)
        }
    }

    /** Loading 对话框配置：动画路径、按钮文案与颜色、高度、日志 */
    class LoadingDialogConfigImpl : LoadingConfig {
        override val animationPath: String = "widget/circle_loading.json"

        override val confirmText: String = "确认"

        /**
         * Resolved once, when the object is constructed, so a later theme or resource change is
         * not seen by this instance.
         */
        override val confirmColor: Int = ResourceHelper.getColor(ThemeColors.brand)

        override val cancelText: String = "取消"

        override val cancelColor: Int = ResourceHelper.getColor(ThemeColors.neutral)

        /**
         * totalHeight is ignored; the height is always 200 dp converted to pixels, whatever the
         * screen size.
         */
        override fun getDialogHeight(totalHeight: Int): Float {
            return 200f.dpToPx()
        }

        /**
         * The message lambda is only invoked when AppConfig.testing is false, so the string is
         * never built in testing builds.
         */
        override fun logMessage(getMsg: () -> String) {
            if (!AppConfig.testing) {
                LogManager.logger.log("widget:dialog", getMsg())
            }
        }
    }

    /** Activity 钩子回调：推送反馈 + 视图创建后应用文本样式 */
    class ActivityLifecycleHookImpl : HookCallbacks {
        override fun isEnabled() = true

        /**
         * The first delivery of an activity intent goes to onPushIntent, while onActivityNewIntent
         * below goes to logPushIntent; SchemaHookImpl splits its two paths between the same two
         * calls.
         */
        override fun interceptActivityIntent(activity: Activity, intent: Intent) {
            // 发送推送反馈并记录 Intent
            PushHelper.sendFeedback(intent)
            PushIntentLogger.onPushIntent(activity, intent)
        }

        override fun createView(
            parent: View?,
            name: String,
            context: Context,
            attrs: AttributeSet,
        ): View? {
            // Returns null for every element, so this hook creates no views itself; styling is
            // applied in onInflateView instead.
            return null
        }

        /**
         * The safe cast skips null and every non-TextView; TextView subclasses are styled from the
         * same AttributeSet used to inflate them.
         */
        override fun onInflateView(
            parent: View?,
            name: String,
            context: Context,
            attrs: AttributeSet,
            view: View?,
        ) {
            (view as? TextView)?.let { TextStyleHelper.applyFromAttributes(it, attrs) }
        }

        override fun onActivityNewIntent(activity: Activity, intent: Intent) {
            PushHelper.sendFeedback(intent)
            PushIntentLogger.logPushIntent(activity, intent)
        }
    }

    /** 默认样式配置：默认/选中态使用 brand 色，强调态使用 accent 色 */
    class DefaultStyleConfigImpl : StyleConfig {
        /**
         * defaultStyleFactory and selectedStyleFactory are separate instances built from the same
         * brand color; only accentStyleFactory uses another color.
         */
        private val defaultStyleFactory = ShapedTextFactory(
            ResourceHelper.getColor(ThemeColors.brand)
        )

        private val accentStyleFactory = ShapedTextFactory(
            ResourceHelper.getColor(ThemeColors.accent)
        )

        private val selectedStyleFactory = ShapedTextFactory(
            ResourceHelper.getColor(ThemeColors.brand)
        )

        /**
         * Each getter returns the same stored factory instance on every call rather than building
         * a new one.
         */
        override val selectedStyle: ViewFactory get() = selectedStyleFactory

        override val defaultStyle: ViewFactory get() = defaultStyleFactory

        override val accentStyle: ViewFactory get() = accentStyleFactory

        private val isRelease: Boolean = !AppConfig.testing

        /**
         * String lookups are delegated to ResourceHelper, so resource ids resolve against its
         * context.
         */
        override fun getString(@StringRes res: Int): String = ResourceHelper.getString(res)
    }

    /** 路由配置：处理 Schema 路由 Intent 的推送反馈与记录 */
    class SchemaHookImpl : SchemaRouterConfig {
        /**
         * Same feedback-then-onPushIntent order as
         * ActivityLifecycleHookImpl.interceptActivityIntent, applied to intents reaching
         * SchemaActivity.
         */
        override fun handleIntent(activity: SchemaActivity, intent: Intent) {
            PushHelper.sendFeedback(intent)
            PushIntentLogger.onPushIntent(activity, intent)
        }

        /**
         * Fallback intents are reported with sendFeedback and then logPushIntent, like
         * onActivityNewIntent.
         */
        override fun handleFallback(activity: SchemaActivity, intent: Intent) {
            PushHelper.sendFeedback(intent)
            PushIntentLogger.logPushIntent(activity, intent)
        }
    }

    /**
     * Registered with ScaleStyleRegistry; the anchor receives the press-scale effect and every
     * view in the list is passed as an extra view scaled with it.
     */
    object ScaleStyleApplier : (Float, OperationTextView, List<View>) -> Unit {
        override fun invoke(scale: Float, anchor: OperationTextView, views: List<View>) {
            anchor.applyPressScale(extraScaleViews = views) {
                // The incoming Float is passed straight to cornerRadius inside the press-scale
                // configuration block.
                cornerRadius(scale)
                setColor(0x1A000000)
            }
        }
    }

    /**
     * Passed to SchemaRouter.init as its handler; uriString and activity are both ignored and the
     * same fixed toast is shown for every call.
     */
    object UnsupportedActionHandler : (String, Activity) -> Unit {
        override fun invoke(uriString: String, activity: Activity) {
            ToastManager.showToast("当前版本不支持")
        }
    }
}
