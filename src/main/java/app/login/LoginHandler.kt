package app.login

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.soltevel.thirdparty.login.LoginResult

/** One third-party login: whether it can run on this device, and the login itself. */
interface LoginHandler {
    fun isAvailable(context: Context): Boolean

    suspend fun login(activity: FragmentActivity): LoginResult
}
