/*
 * Binds the single item field of a ServiceKey from the paging item-data entry, cast to ItemData,
 * and clears it to null; a different Injectable makes the cast fail.
 */
package app.paging.inject;

import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;

public class PagingItemInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        ServiceKey injectableObject = (ServiceKey) injectable;
        injectableObject.item = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        ServiceKey injectableObject = (ServiceKey) injectable;
        injectableObject.item = (ItemData)data.getData().get("framework:paging:ItemData");
    }
}
