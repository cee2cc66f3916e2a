package app.resource

import app.json.JsonCallback
import app.monitor.JsonHelper
import com.google.gson.JsonObject

class H5ResourceConfigHandler : JsonCallback<JsonObject> {
    override fun accept(jsonObj: JsonObject) {
        // A missing or wrongly typed nested object makes the whole payload a no-op.
        val config = runCatching {
            jsonObj.getAsJsonObject("config_start_common_para").getAsJsonObject("h5ResConfig")
        }.getOrNull() ?: return
        if (!JsonHelper.getBoolean(config, "isH5ResourceDelegationEnabled")) {
            ResourceConfig.enableProxy = false
        } else {
            ResourceConfig.enableProxy = true
            val remoteVersion = JsonHelper.getInt(config, "h5ResourceVersion")
            // Any version mismatch, older or newer, triggers a preload; equal versions skip it.
            if (ResourceConfig.validLocalEntry.version != remoteVersion) {
                ResourceProcessor.preload(JsonHelper.getString(config, "h5ResourceZipUrl"), remoteVersion)
            }
        }
    }
}
