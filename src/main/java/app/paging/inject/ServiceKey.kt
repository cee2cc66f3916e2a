package app.paging.inject

import presenter.Presenter

/** An item presenter of the paging framework; PagingItemInjector fills its item. */
class ServiceKey : Presenter() {
    @JvmField
    var item: ItemData? = null
}
