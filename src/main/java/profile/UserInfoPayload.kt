/*
 * Gson target for bridge payloads carrying a single optional user.
 */
package profile

import com.google.gson.annotations.SerializedName
import com.zalberia.xuance.component.account.model.AppUser

class UserInfoPayload {
    @SerializedName("user") var user: AppUser? = null
}
