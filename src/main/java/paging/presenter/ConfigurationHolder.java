/*
 * Copies the paging fragment, page list, RecyclerView and refresh layout from the injection data
 * into a PagingLoadPresenter, along with two refresh flags and a prefetch distance. clear resets
 * only the four references. The two flags and the distance keep whatever values bind last gave
 * them.
 */
package paging.presenter;

import com.soltevel.inject.annotation.KeepMember;
import com.soltevel.paging.PagingFragment;
import com.soltevel.widget.misc.refresh.SwipeRefreshLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import app.paging.BasePageList;

/**
 * Fills and empties the configuration of a PagingLoadPresenter from the paging fragment's keys.
 */
public class ConfigurationHolder {
    @KeepMember
    public static void clear(Injectable injectable) {
        PagingLoadPresenter injectableObject = (PagingLoadPresenter) injectable;
        injectableObject.fragment = null;
        injectableObject.pageList = null;
        injectableObject.recyclerView = null;
        // The refresh layout is emptied through its setter, so that setter receives null here as
        // well as the layout in bind.
        injectableObject.setSwipeRefresh(null);
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        PagingLoadPresenter injectableObject = (PagingLoadPresenter) injectable;
        injectableObject.fragment = (PagingFragment) data.getData().get("framework:paging:Fragment");
        injectableObject.pageList = (BasePageList) data.getData().get("framework:paging:PageList");
        injectableObject.recyclerView = (RecyclerView) data.getData().get("framework:paging:RecycleView");
        injectableObject.setSwipeRefresh((SwipeRefreshLayout) data.getData().get("framework:paging:RefreshLayout"));
        // The Boolean and Integer casts let a null through. If a setter takes a primitive, an
        // absent value throws NullPointerException when it is unboxed.
        injectableObject.setRefreshEnabled((Boolean) data.getData().get("framework:paging:EnableRefresh"));
        injectableObject.setRefreshOnBind((Boolean) data.getData().get("framework:paging:RefreshFirstLoad"));
        injectableObject.setPreloadThreshold((Integer) data.getData().get("framework:paging:PrefetchDistance"));
    }
}
