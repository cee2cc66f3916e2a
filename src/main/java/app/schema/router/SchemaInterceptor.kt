/*
 * Lets SchemaRouter.interceptSchema veto a schema string; getTag names the interceptor in its log
 * line.
 */
package app.schema.router

interface SchemaInterceptor {
    fun intercepts(schema: String): Boolean

    fun getTag(): String
}
