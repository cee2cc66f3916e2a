/*
 * Only the exact string "2" counts as female; anything else returns false.
 */
package app.model

fun String.isFemale(): Boolean = this == "2"
