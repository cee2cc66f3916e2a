/*
 * True only for the whole string being 1 followed by ten digits.
 */
package app.monitor

private val phoneRegex = "^1\\d{10}$".toRegex()
fun String.isPhoneNumber() = matches(phoneRegex)
