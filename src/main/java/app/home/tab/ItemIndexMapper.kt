/*
 * Key lambda for a lazy list: it looks up items[index] and returns keyOf(index, item).
 */
package app.home.tab

import com.zalberia.xuance.core.model.RecoUser

/**
 * LazyItemScope索引映射类
 * 执行索引到key的映射
 */
class ItemIndexMapper(
    private val keyOf: (Int, RecoUser) -> Any,
    private val items: List<RecoUser>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return keyOf(index, items[index])
    }
}
