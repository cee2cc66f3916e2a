/*
 * Connects a ProviderKey to four paging collaborators: data adapter, fragment, loading-state UI
 * and page list. Each is read from the parameters under its own paging key, and clear nulls them
 * all.
 */
package app.paging.inject;

import com.soltevel.inject.annotation.KeepMember;
import com.soltevel.paging.PagingFragment;
import com.soltevel.paging.mvp.PagingAdapter;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import app.paging.BasePageList;

public class PagingViewInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        ProviderKey injectableObject = (ProviderKey) injectable;
        injectableObject.dataAdapter = null;
        injectableObject.fragment = null;
        injectableObject.loadingStateUi = null;
        injectableObject.pageList = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        ProviderKey injectableObject = (ProviderKey) injectable;
        injectableObject.dataAdapter = (PagingAdapter)data.getData().get("framework:paging:DataAdapter");
        injectableObject.fragment = (PagingFragment)data.getData().get("framework:paging:Fragment");
        // This key spells UI in capitals, and lookups need the exact spelling, so a differently
        // cased key would not match.
        injectableObject.loadingStateUi = (LoadingStateUi)data.getData().get("framework:paging:LoadingStateUI");
        injectableObject.pageList = (BasePageList)data.getData().get("framework:paging:PageList");
    }
}
