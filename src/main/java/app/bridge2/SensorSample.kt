/*
 * Gson model of one three-axis reading, whose fields are written under the short keys x, y and z
 * plus a timestamp.
 */
package app.bridge2

import com.google.gson.annotations.SerializedName

class SensorSample(
    @SerializedName("x")
    val accelX: Float,
    @SerializedName("y")
    val accelY: Float,
    @SerializedName("z")
    val accelZ: Float,
    @SerializedName("timestamp")
    val timestamp: Long,
)
