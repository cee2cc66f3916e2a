package app.home.tab

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 末端顶部偏移约束配置函数
 * 配置子元素的位置约束
 * 
 * @param reference 参照布局引用
 */
class ConstrainEndTopOffset(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    
    /**
     * 执行约束配置
     * 配置末端顶部偏移约束，包括右侧对齐和顶部偏移
     * @param scope 约束作用域
     */
    override fun invoke(scope: ConstrainScope) {
        applyLayout(scope)
    }
    
    /**
     * 应用布局约束
     * 配置末端顶部偏移约束，包括右侧对齐和顶部偏移
     * @param scope 约束作用域
     */
    private fun applyLayout(scope: ConstrainScope) {
        // Negative margins push this view 9 dp past the reference's end and 10 dp above its top,
        // so it overlaps the corner.
        scope.end.linkTo(reference.end, margin = (-9).dp)
        scope.top.linkTo(reference.top, margin = (-10).dp)
    }
}
