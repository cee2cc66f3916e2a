/*
 * Adapts an item function into an index lookup over a fixed list.
 */
package app.login.home

import profile.ProfileMenuItem

class IndexedItemMapper3(private val mapper: (ProfileMenuItem) -> Any?, private val items: List<ProfileMenuItem>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = mapper(items[p1])
}
