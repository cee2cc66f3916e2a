package app.monitor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Reports accelerometer samples (x, y, z, wall-clock ms) at roughly intervalMs, from start() until
 * stop().
 */
class RotationSensorListener(
    context: Context,
    private val intervalMs: Long,
    private val onSample: (x: Float, y: Float, z: Float, ts: Long) -> Unit,
) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager

    /**
     * False when the device has no such sensor or registration fails.
     */
    fun start(): Boolean {
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return false
        return sensorManager.registerListener(this, sensor, (intervalMs * 1000).toInt())
    }

    fun stop() {
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        onSample(event.values[0], event.values[1], event.values[2], System.currentTimeMillis())
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
