/*
 * Constraint block that pins a child to a reference's end and bottom edges and sizes it from the
 * parent width.
 */
package app.home.tab

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 底部末端约束配置函数
 * 配置子元素的位置和大小约束
 * 
 * @param reference 参照布局引用
 */
class ConstrainBottomEnd(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    
    /**
     * 执行约束配置
     * 配置底部末端约束，包括右侧对齐、底部偏移和尺寸比例
     * @param scope 约束作用域
     */
    override fun invoke(scope: ConstrainScope) {
        applyLayout(scope)
    }
    
    /**
     * 应用布局约束
     * 配置底部末端约束，包括右侧对齐、底部偏移和尺寸比例
     * @param scope 约束作用域
     */
    private fun applyLayout(scope: ConstrainScope) {
        scope.end.linkTo(reference.end)
        // The negative margin puts the child's bottom 8dp below the reference's bottom.
        scope.bottom.linkTo(reference.bottom, margin = (-8).dp)
        // Example: a 300dp parent gives a 104dp width, and the 130:96 ratio then gives a 76.8dp
        // height.
        scope.width = Dimension.percent(0.34666666f)
        scope.height = Dimension.ratio("130:96")
    }
}
