package dorvarel;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a DorvaRelWindowBasicPresenter from the injection data.
 */
public class DorvaRelWindowBasicInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        dorvarel.DorvaRelWindowBasicPresenter t = (dorvarel.DorvaRelWindowBasicPresenter) injectable;

    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        dorvarel.DorvaRelWindowBasicPresenter t = (dorvarel.DorvaRelWindowBasicPresenter) injectable;

    }
}
