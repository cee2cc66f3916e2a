/*
 * Singleton constraint block that needs no reference and places a child 14dp from the parent's top
 * and start edges.
 */
package app.home.tab

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * 父顶部起始约束配置函数
 * 配置子元素在父容器中的位置和大小约束
 */
object ConstrainParentTopStart : (ConstrainScope) -> Unit {
    /**
     * 执行约束配置
     * 配置父顶部起始约束，包括顶部连接、起始对齐和尺寸比例
     * @param scope 约束作用域
     */
    override fun invoke(scope: ConstrainScope) {
        applyLayout(scope)
    }
    
    /**
     * 应用布局约束
     * 配置父顶部起始约束，包括顶部连接、起始对齐和尺寸比例
     * @param scope 约束作用域
     */
    private fun applyLayout(scope: ConstrainScope) {
        val parentRef = scope.parent
        scope.start.linkTo(parentRef.start, margin = 14.dp)
        scope.top.linkTo(parentRef.top, margin = 14.dp)
        // Example: a 300dp parent gives a 196dp width, and the 245:94 ratio then sets the height
        // to 75.2dp.
        scope.width = Dimension.Companion.percent(0.6533333f)
        scope.height = Dimension.Companion.ratio("245:94")
    }
}
