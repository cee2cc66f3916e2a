/*
 * Reports an analytics event twice: once to EventTracker, and once as an upload through the
 * AppStatisticApiService held by ServiceLocator. Each upload carries the user id, device id,
 * device and app info JSON, and the current local time. StatisticPluginInstaller must have
 * registered the service before any event is sent.
 */
package app.binding

import account.AccountService
import analytics.EventTracker
import app.config2.DeviceIdentifier
import app.monitor.launchOnMain
import app.result.ApiResult
import callbacks.ServiceLocator
import com.zalberia.xuance.core.statistic.AppInfo
import com.zalberia.xuance.core.statistic.DeviceInfo
import app.json.GsonProvider
import java.time.LocalDateTime
import com.google.gson.reflect.TypeToken

class StatisticsExt {

    companion object {
        fun appInfoJson(): String {
            // Serializes a new AppInfo on each call; a null from toJson becomes an empty string.
            return GsonProvider.toJson(AppInfo()) ?: ""
        }

        fun deviceInfoJson(): String {
            return GsonProvider.toJson(DeviceInfo()) ?: ""
        }

        /**
         * Returns at once, and the upload runs in a coroutine started by launchOnMain, so callers
         * never wait on the network.
         */
        fun sendStatisticRequest(
            uid: String,
            did: String,
            device_info: String,
            app_info: String,
            event_time: String,
            key: String,
            type: String,
            data: String,
            extra_data: String
        ) {
            launchOnMain {
                // The service is looked up each time an upload runs, not when the event is
                // created.
                val result = ServiceLocator.getTypeService(AppStatisticApiService::class.java)
                    .statisticUpload(
                        uid,
                        did,
                        device_info,
                        app_info,
                        event_time,
                        key,
                        type,
                        data,
                        extra_data
                    )
                    .await()
                if (result is ApiResult.Success) {
                    result.data.data
                }
                if(result is ApiResult.Failure){

                }
            }
        }

        /**
         * params is cast unchecked to Map<String, Any>, so null values reach EventTracker as they
         * are. The uid falls back to "" when no user is signed in, and event_extra_data is always
         * empty here.
         */
        fun onEvent(key: String, type: String = "click", params: Map<String, Any?> = mapOf()) {
            @Suppress("UNCHECKED_CAST")
            EventTracker.onEvent(key, params as Map<String, Any>)
            sendStatisticRequest(
                ServiceLocator.getTypeService(AccountService::class.java).user?.uid ?: "",
                DeviceIdentifier.getDeviceId(),
                deviceInfoJson(),
                appInfoJson(),
                LocalDateTime.now().toString(),
                key,
                type,
                GsonProvider.toJson(params) ?: "",
                ""
            )
        }

        /**
         * data is raw JSON object text, for example from the JS bridge. Empty data sends only the
         * key to EventTracker; otherwise it is parsed into a map first.
         */
        fun onEventString(key: String, type: String = "click", data: String = "") {
            if (data.isEmpty()){
                EventTracker.onEvent(key)
            } else{
                // generic type token for Map<String, Any>
                var  eventData=GsonProvider.gson.fromJson<Map<String, Any>>(
                    data,
                    object : TypeToken<Map<String,Any>>() {}.type
                )
                EventTracker.onEvent(key,eventData.toMap())
            }
            // Uploads the original data string as received, not a reserialized copy of the parsed
            // map.
            sendStatisticRequest(
                ServiceLocator.getTypeService(AccountService::class.java).user?.uid ?: "",
                DeviceIdentifier.getDeviceId(),
                deviceInfoJson(),
                appInfoJson(),
                LocalDateTime.now().toString(),
                key,
                type,
                data,
                ""
            )
        }
    }
}
