package app.paging.inject

import app.paging.BasePageList
import com.soltevel.paging.PagingFragment
import com.soltevel.paging.mvp.PagingAdapter
import presenter.Presenter

/** The paging fragment's child presenter holding its collaborators; PagingViewInjector fills them. */
class ProviderKey : Presenter() {
    @JvmField
    var dataAdapter: PagingAdapter<*>? = null

    @JvmField
    var fragment: PagingFragment<*>? = null

    @JvmField
    var loadingStateUi: LoadingStateUi? = null

    @JvmField
    var pageList: BasePageList<*>? = null
}
