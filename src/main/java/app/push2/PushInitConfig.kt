/*
 * Supplies the context, logging and token reporting that PushHelper uses.
 */
package app.push2

import android.content.Context

interface PushInitConfig {

    fun log(message: String)

    fun reportToken(vendor: PushVendor, data: String)

    val context: Context
}
