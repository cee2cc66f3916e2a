package app.home.tab

import app.binding.AppStatistics

/**
 * MBTI点击动作
 * 记录统计事件并调用回调
 * 
 * @param appStatistics AppStatistics实例
 * @param onClick MBTI点击回调
 */
class MbtiClickAction(
    private val appStatistics: AppStatistics,
    private val onClick: () -> Unit
) : () -> Unit {
    /**
     * MBTI点击动作
     * 记录统计事件并调用回调
     */
    override fun invoke() {
        // The event is recorded before onClick, so it is logged even if onClick throws.
        appStatistics.onEvent("home_mbti")
        onClick()
    }
}
