/*
 * Turns incoming link intents into routing calls. Each intent first goes to the configured
 * holder's hook: handleIntent on creation, handleFallback on a new intent. Its data string is then
 * routed unless the router intercepts it, and the activity finishes.
 */
package com.soltevel.component.router

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.schema.router.SchemaConfigHolder
import app.schema.router.SchemaRouter
import app.monitor.ifNotEmpty

open class SchemaActivity : FragmentActivity() {
    companion object
    fun handleIntent(intent: Intent) {
        intent.dataString.ifNotEmpty { url->
            if (!SchemaRouter.interceptSchema(url)) {
                SchemaRouter.route(this, url)
            }
        }
        // This also runs when the intent has no data string, so the screen closes after every
        // intent it handles.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SchemaConfigHolder.config.handleIntent(this, intent)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent ?: return
        SchemaConfigHolder.config.handleFallback(this, intent)
        handleIntent(intent)
    }
}
