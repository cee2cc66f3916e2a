/*
 * One tracked event, its key and parameters, emitted in debug mode.
 */
package analytics

class AnalyticsEvent(val key: String, val params: Map<String, Any>)
