/*
 * Unchecked cast to T, so a wrong type can fail later where the result is used.
 */
package app.monitor

fun <T> Any.castTo() = this as T
