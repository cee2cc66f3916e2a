/*
 * Shared InvocationHandler with an empty body, so every call returns Unit.
 */
package app.monitor

import java.lang.reflect.InvocationHandler

object ProxyHandlers {
    val handler = InvocationHandler { proxy, method, args -> }
}
