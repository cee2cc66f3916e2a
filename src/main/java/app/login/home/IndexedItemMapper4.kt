/*
 * Adapts an item function into an index lookup over a fixed list.
 */
package app.login.home

import profile.ProfileMenuItem

class IndexedItemMapper4(private val mapper: (ProfileMenuItem) -> Any?, private val items: List<ProfileMenuItem>) : (Int) -> Any? {
    override fun invoke(it: Int): Any? = mapper(items[it])
}
