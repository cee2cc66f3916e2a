/*
 * Reply to startSensorListening saying whether the rotation listener started.
 */
package app.bridge2

import com.google.gson.annotations.SerializedName

class SensorEnableResponse(
    @SerializedName("isSensorEnable") val isSensorEnable: Boolean
)
