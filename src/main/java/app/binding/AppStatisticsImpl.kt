/*
 * Forwards events to StatisticsExt.onEvent and fills in type "click" when the caller gives none.
 */
package app.binding

class AppStatisticsImpl : AppStatistics {

    override fun onEvent(key: String, data: Map<String, Any>) {
        onEvent(key, "click", data)
    }

    override fun onEvent(key: String, type: String, data: Map<String, Any>) {
        StatisticsExt.onEvent(key, type, data)
    }
}
