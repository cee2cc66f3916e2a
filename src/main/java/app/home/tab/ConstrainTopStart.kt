/*
 * Constraint block that puts a child 8dp below a reference and 14dp in from the parent's start
 * edge.
 */
package app.home.tab

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 顶部起始约束配置函数
 * 配置子元素的位置和大小约束
 * 
 * @param reference 参照布局引用
 */
class ConstrainTopStart(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    
    /**
     * 执行约束配置
     * 配置顶部起始约束，包括顶部连接、起始对齐和尺寸比例
     * @param scope 约束作用域
     */
    override fun invoke(scope: ConstrainScope) {
        applyLayout(scope)
    }
    
    /**
     * 应用布局约束
     * 配置顶部起始约束，包括顶部连接、起始对齐和尺寸比例
     * @param scope 约束作用域
     */
    private fun applyLayout(scope: ConstrainScope) {
        // Top goes to the reference's bottom, so the child stacks under it rather than beside it.
        scope.top.linkTo(reference.bottom, margin = 8.dp)
        scope.start.linkTo(scope.parent.start, margin = 14.dp)
        scope.width = Dimension.percent(0.216f)
        // Example: a 300dp parent gives a 64.8dp width, and the 243:240 ratio then gives a 64dp
        // height, nearly square.
        scope.height = Dimension.ratio("243:240")
    }
}
