/*
 * Constraint block that aligns a child's top with a reference and its end with the parent's end,
 * inset 14dp.
 */
package app.home.tab

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 末端顶部约束配置函数
 * 配置子元素的位置和大小约束
 * 
 * @param reference 参照布局引用
 */
class ConstrainEndTop(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    
    /**
     * 执行约束配置
     * 配置末端顶部约束，包括父容器末端对齐、顶部连接和尺寸比例
     * @param scope 约束作用域
     */
    override fun invoke(scope: ConstrainScope) {
        applyLayout(scope)
    }
    
    /**
     * 应用布局约束
     * 配置末端顶部约束，包括父容器末端对齐、顶部连接和尺寸比例
     * @param scope 约束作用域
     */
    private fun applyLayout(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end, margin = 14.dp)
        scope.top.linkTo(reference.top)
        scope.width = Dimension.percent(0.22666667f)
        // Height follows width at 85:168, so the child is taller than it is wide: a 300dp parent
        // gives 68dp by 134.4dp.
        scope.height = Dimension.ratio("85:168")
    }
}
