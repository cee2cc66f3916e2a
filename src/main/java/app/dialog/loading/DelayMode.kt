/*
 * Preset loading delays, each holding its length in milliseconds.
 */
package app.dialog.loading

enum class DelayMode(
    val delayMs: Long
) {
    Now(0L),
    Short(500L),
    Middle(1000L),
    DelayLong(2000L),
    ;
}
