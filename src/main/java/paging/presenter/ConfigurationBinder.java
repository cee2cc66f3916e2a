/*
 * Copies the paging fragment, data adapter, page list, RecyclerView and cache source out of the
 * injection data into a PagingDataPresenter. clear empties the same five members. A value whose
 * type does not match its key's field makes the cast throw ClassCastException, so every key must
 * hold the type named in its cast.
 */
package paging.presenter;

import com.soltevel.inject.annotation.KeepMember;
import com.soltevel.paging.PagingCacheDepository;
import com.soltevel.paging.PagingFragment;
import com.soltevel.paging.mvp.PagingAdapter;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import app.paging.BasePageList;

/**
 * Fills and empties the collaborators of a PagingDataPresenter from the paging fragment's keys.
 */
public class ConfigurationBinder {
    @KeepMember
    public static void clear(Injectable injectable) {
        PagingDataPresenter injectableObject = (PagingDataPresenter) injectable;
        injectableObject.fragment = null;
        injectableObject.dataAdapter = null;
        injectableObject.pageList = null;
        injectableObject.rvList = null;
        // The cache source goes through its setter in both methods, so clear hands null to that
        // setter, and the setter has to accept null.
        injectableObject.setDataSource(null);
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        PagingDataPresenter injectableObject = (PagingDataPresenter) injectable;
        injectableObject.fragment = (PagingFragment) data.getData().get("framework:paging:Fragment");
        injectableObject.dataAdapter = (PagingAdapter) data.getData().get("framework:paging:DataAdapter");
        injectableObject.pageList = (BasePageList) data.getData().get("framework:paging:PageList");
        injectableObject.rvList = (RecyclerView) data.getData().get("framework:paging:RecycleView");
        injectableObject.setDataSource((PagingCacheDepository) data.getData().get("framework:paging:CacheDepository"));
    }
}
