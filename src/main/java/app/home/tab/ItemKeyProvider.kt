/*
 * Content-type lambda for a lazy list that returns null for every index.
 */
package app.home.tab

import com.zalberia.xuance.core.model.RecoUser

/**
 * LazyItemScope索引提供类
 * 按索引取列表项，内容类型为空
 */
class ItemKeyProvider(private val items: List<RecoUser>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
