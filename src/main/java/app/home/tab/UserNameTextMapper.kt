/*
 * Maps a recommended user to display text; the index is ignored.
 */
package app.home.tab

import androidx.compose.runtime.State
import app.monitor.TextUtils2
import com.zalberia.xuance.core.model.RecoUser

class UserNameTextMapper (
    private val state: State<Map<RecoUser, String>>,
): (Int, RecoUser) -> String {


    fun textFor(
        index: Int,
        user: RecoUser
    ): String {
        // An absent user gives null from the map lookup, which goes to TextUtils2.orDefault along
        // with RandomUuidSupplier.
        return TextUtils2.orDefault(state.value[user], RandomUuidSupplier)
    }


    override fun invoke(
        index: Int,
        user: RecoUser
    ): String {
        return textFor(index, user)
    }
}
