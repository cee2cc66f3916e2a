package router

import android.app.Activity
import android.net.Uri
import app.schema.router.SchemaRouter

/** Opens an in-app route (a schema uri), with [params] added as its query. */
object Router {
    fun navigate(activity: Activity, route: String, params: Map<String, Any> = emptyMap()): Boolean {
        val builder = Uri.parse(route).buildUpon()
        params.forEach { (k, v) -> builder.appendQueryParameter(k, v.toString()) }
        return SchemaRouter.route(activity, builder.build().toString())
    }
}
