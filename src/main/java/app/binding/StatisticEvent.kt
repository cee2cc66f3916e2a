package app.binding

/** An event as H5 pages send it through the "appStatistic" bridge: `{key, type, data}`, data as JSON text. */
data class StatisticEvent(val key: String, val type: String, val data: String)
