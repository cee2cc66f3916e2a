/*
 * Activity helpers for the soft keyboard, window flags, liveness and one-shot activity results.
 * observeSoftInput emits (visible, lift height) pairs into one flow, from WindowInsets on API 30+
 * and from a decor-height check below that. Both paths compute the lift the same way, using one
 * shared scratch Rect. startActivityForResultCallback registers a launcher under a random key, and
 * dispatchResult calls the handler and then unregisters that launcher.
 */
package app.monitor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.MainThread
import androidx.annotation.RequiresApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * 监听软键盘的显示状态，输出 (是否显示, 内容需要上移的高度)
 */
@MainThread
fun Activity.observeSoftInput(): SharedFlow<Pair<Boolean, Int>> = createSharedFlow<Pair<Boolean, Int>>(1).let { events ->
    val content: View = findViewById(android.R.id.content)
    val v = Rect()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        content.setOnApplyWindowInsetsListener { view: View, windowInsets: WindowInsets ->
            onWindowInsetsChanged(content, v, events, view, windowInsets)
        }
    else {
        // Last state seen by the layout listener; it starts false, so layouts with the keyboard
        // hidden emit nothing until the keyboard first opens.
        val isVisibleForLast = Ref.BooleanRef()
        window.decorView.let { decorView: View ->
            decorView.viewTreeObserver.addOnGlobalLayoutListener {
                onGlobalLayoutChanged(decorView, v, isVisibleForLast, events, content)
            }
        }
    }
    events
}

/**
 * Runs on every insets dispatch, so unlike the layout path it emits even when visibility is
 * unchanged; the insets are returned as received.
 */
@RequiresApi(Build.VERSION_CODES.R)
private fun onWindowInsetsChanged(
    content: View, v: Rect, events: MutableSharedFlow<Pair<Boolean, Int>>, view: View, windowInsets: WindowInsets,
) = windowInsets.run {
    var offsetY = 0
    getInsets(WindowInsets.Type.ime()).let { _ ->
        val isShow = isVisible(WindowInsets.Type.ime())
        if (isShow) {//获取Scroll的窗体坐标，算出main的View需要滚动的高度
            // Captures the content's top in window coordinates before v is overwritten with the
            // visible frame.
            content.getGlobalVisibleRect(v)
            val hasScrolledHeight = v.top
            content.getWindowVisibleDisplayFrame(v)
            // Lift is content height minus visible bottom plus content top, for example 2000 -
            // 1300 + 100 = 800 px; when the content already fits, the negative value clamps to 0.
            val scrollHeight = Math.max(0, content.measuredHeight - v.bottom + hasScrolledHeight)
            offsetY = scrollHeight // 最小偏移量为0
            AppConfigHolder.getConfig().log("SysSoftBoard", "visible:${isShow}, height:${offsetY}, by window insets")
            events.tryEmit(Pair(isShow, offsetY))
        } else {
            AppConfigHolder.getConfig().log("SysSoftBoard", "visible:${isShow}, height:${0}, by window insets")
            events.tryEmit(Pair(isShow, offsetY))
        }
    }
    windowInsets
}

private fun onGlobalLayoutChanged(
    decorView: View,
    v: Rect,
    isVisibleForLast: Ref.BooleanRef,
    events: MutableSharedFlow<Pair<Boolean, Int>>,
    content: View
) {
    decorView.getWindowVisibleDisplayFrame(v)
    val r = v.bottom - v.top
    // The keyboard counts as shown when the visible frame is under 80% of the decor height: a 1500
    // px frame in a 2400 px decor gives 0.625, so it is shown.
    val visible = r.toDouble() / decorView.height < 0.8
    // Global layout fires on any layout pass, so only a change of state is emitted.
    if (visible != isVisibleForLast.element) {
        if (!visible) {
            AppConfigHolder.getConfig().log("SysSoftBoard", "visible:${visible}, height:${0}")
            events.tryEmit(Pair(visible, 0))
        } else {//获取Scroll的窗体坐标，算出main的View需要滚动的高度
            content.getGlobalVisibleRect(v)
            val hasScrolledHeight = v.top
            content.getWindowVisibleDisplayFrame(v)
            val scrollHeight = Math.max(0, content.measuredHeight - v.bottom + hasScrolledHeight)
            val offsetY = scrollHeight // 最小偏移量为0
            AppConfigHolder.getConfig().log("SysSoftBoard", "visible:${visible}, height:${offsetY}")
            events.tryEmit(Pair(visible, offsetY))
        }
    }
    isVisibleForLast.element = visible
}

fun Activity.hideKeyboard() {
    // Any failure is swallowed, and nothing happens when no view has focus.
    runCatching {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
            ?.let { imm ->
                currentFocus?.also { focused ->
                    imm.hideSoftInputFromWindow(focused.windowToken, 0)
                }
            }
    }
}

fun Activity?.isActivityAlive() = this?.run {
    !(isFinishing || isDestroyed)
} ?: false

fun Activity.setKeepScreenOn(keepOn: Boolean) =
    if (keepOn) window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    else window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

/**
 * Launches intent and calls resultHandler once; if launching throws, the handler gets
 * RESULT_CANCELED with null data and the launcher is still unregistered.
 */
fun ComponentActivity.startActivityForResultCallback(intent: Intent, resultHandler: (resultCode: Int, data: Intent?) -> Unit) {
    val disposeActions = mutableListOf<() -> Unit>()
    val launcher = activityResultRegistry.register(
        UUID.randomUUID().toString(),
        object : ActivityResultContract<Intent, Pair<Int, Intent?>>() {
            override fun createIntent(context: Context, input: Intent) = intent
            override fun parseResult(resultCode: Int, intent: Intent?) = Pair(resultCode, intent)
        }
    ) {
        dispatchResult(resultHandler, disposeActions, it)
    }
    // Added after register returns, because the callback needs launcher; dispatchResult runs it
    // after the handler.
    disposeActions += {
        launcher.unregister()
    }
    try {
        launcher.launch(intent)
    } catch (ex: Throwable) {
        dispatchResult(resultHandler, disposeActions, Pair(Activity.RESULT_CANCELED, null))
    }
}

private fun dispatchResult(
    resultHandler: (resultCode: Int, data: Intent?) -> Unit,
    disposeActions: MutableList<() -> Unit>,
    it: Pair<Int, Intent?>
) {
    resultHandler(it.first, it.second)
    disposeActions.forEach {
        it()
    }
    // Clearing keeps a repeated dispatch from unregistering twice.
    disposeActions.clear()
}
