package app.home.tab

import com.zalberia.xuance.feature.home.tab.HomeTabViewModel

/**
 * 重试点击动作
 * 通过 HomeTabViewModel 发送 Retry 事件
 * 
 * @param model 首页 ViewModel
 */
class RetryClickAction(
    private val model: HomeTabViewModel
) : () -> Unit {
    /**
     * 重试点击动作
     */
    override fun invoke() {
        // This action only forwards Retry. The view model decides how the list is reloaded.
        model.userIntent(HomeTabState.Loading)
    }
}
