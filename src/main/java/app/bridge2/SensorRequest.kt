/*
 * Gson target for a sensor request; intervalMs is null when absent.
 */
package app.bridge2

import com.google.gson.annotations.SerializedName

class SensorRequest {
    @SerializedName("intervalMs")
    var intervalMs: Long? = null
}
