package tracking

import app.binding.AppStatistics
import app.pagestack.Page
import callbacks.ServiceLocator

/** Tracks one exposure of [page], with where it was opened from and the page's own params. */
fun Page.track(page: String, originName: String, pageParams: Map<String, Any?>) {
    val data = HashMap<String, Any>()
    pageParams.forEach { (k, v) -> if (v != null) data[k] = v }
    data["origin_name"] = originName
    ServiceLocator.get<AppStatistics>().onEvent(page, data)
}
