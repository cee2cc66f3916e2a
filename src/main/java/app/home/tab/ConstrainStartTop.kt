/*
 * Constraint block that places a child directly after a reference's end edge, with no gap, and
 * aligns their tops.
 */
package app.home.tab

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 起始顶部约束配置函数
 * 配置子元素的位置和大小约束
 * 
 * @param reference 参照布局引用
 */
class ConstrainStartTop(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    
    /**
     * 执行约束配置
     * 配置起始顶部约束，包括起始对齐、顶部连接和尺寸比例
     * @param scope 约束作用域
     */
    override fun invoke(scope: ConstrainScope) {
        applyLayout(scope)
    }
    
    /**
     * 应用布局约束
     * 配置起始顶部约束，包括起始对齐、顶部连接和尺寸比例
     * @param scope 约束作用域
     */
    private fun applyLayout(scope: ConstrainScope) {
        // Linking start to the reference's end rather than its start keeps the two side by side.
        scope.start.linkTo(reference.end)
        scope.top.linkTo(reference.top)
        // Example: a 300dp parent gives a 143.2dp width, and the 179:80 ratio then gives a 64dp
        // height.
        scope.width = Dimension.percent(0.47733334f)
        scope.height = Dimension.ratio("179:80")
    }
}
