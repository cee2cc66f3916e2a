/*
 * Applies the H5 resource config from a JSON payload: sets the proxy flag and preloads the zip
 * when the stored version differs.
 */
package app.resource

import app.json.JsonCallback
import app.monitor.getBooleanOr
import app.monitor.getIntOr
import app.monitor.getStringOr
import com.google.gson.JsonObject

class H5ResourceConfigHandler : JsonCallback {
    override fun accept(jsonObj: JsonObject) {
        // A missing or non-object key throws here; the error is swallowed and the handler returns
        // without changing any setting.
        val config = runCatching {
            jsonObj.getAsJsonObject("config_start_common_para").getAsJsonObject("h5ResConfig")
        }.getOrNull() ?: return
        if (!config.getBooleanOr("isH5ResourceDelegationEnabled")) {
            ResourceConfig.enableProxy = false
        } else {
            ResourceConfig.enableProxy = true
            val remoteVersion = config.getIntOr("h5ResourceVersion")
            if (ResourceConfig.validLocalEntry.version != remoteVersion) {
                ResourceProcessor.preload(config.getStringOr("h5ResourceZipUrl"), remoteVersion)
            }
        }
    }
}
