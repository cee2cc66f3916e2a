/*
 * Two app-supplied hooks that each receive a SchemaActivity and its Intent; SchemaConfigHolder
 * holds the instance.
 */
package app.schema.router

import android.content.Intent
import com.soltevel.component.router.SchemaActivity

interface SchemaRouterConfig {
    fun handleIntent(activity: SchemaActivity, intent: Intent)

    fun handleFallback(activity: SchemaActivity, intent: Intent)
}
