/*
 * Function object that returns the constant string "unknown" on each call.
 */
package com.zalberia.xuance.feature.chat_room.room2

internal object UnknownStringSupplierA: () -> String {
    override fun invoke(): String = "unknown"
}
