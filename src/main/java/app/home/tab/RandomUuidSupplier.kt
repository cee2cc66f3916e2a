/*
 * Supplies a new random UUID string on each call.
 */
package app.home.tab

import java.util.UUID

object RandomUuidSupplier : () -> String {
    override fun invoke(): String {
        return UUID.randomUUID().toString()
    }
}
