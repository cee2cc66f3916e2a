/*
 * Supplies the context, certificate, storage, enable flag, and logging and reporting hooks that
 * OaidLoader uses.
 */
package app.oaid

import android.content.Context

interface OaidConfig {

    val appContext: Context

    fun isEnabled(): Boolean

    fun getCert(): String

    fun getStorage(): OaidStorage

    fun log(msg: String)

    fun reportOaid(oaid: String, cost: Long)

    fun reportError(msg: String)
}
