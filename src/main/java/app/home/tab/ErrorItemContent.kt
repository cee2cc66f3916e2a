package app.home.tab

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.zalberia.xuance.core.model.RecoUser
import com.zalberia.xuance.feature.home.tab.HomeTabViewModel
import app.design.XPageListState

/**
 * 错误状态项内容组件
 * 显示错误页面，点击重试发送 Retry 事件
 * 
 * @param state 列表状态
 * @param model 首页 ViewModel
 */
class ErrorItemContent(
    private val state: State<XPageListState<RecoUser>>,
    private val model: HomeTabViewModel
) {
    /**
     * 错误状态项内容组件
     * 显示错误页面，点击重试发送 Retry 事件
     */
    @Composable
    fun invoke(itemScope: LazyItemScope) {
        // A null error is replaced with an IllegalStateException("unknown"), so the error page
        // always receives a throwable and the retry button is always wired to the same model.
        val s = state.value
        showErrorPage(
            throwable = s.error ?: IllegalStateException("unknown"),
            onRetry = RetryClickAction(model)
        )
    }
}
