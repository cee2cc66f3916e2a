package app.config2

import android.app.Activity
import android.content.Intent
import logging.LogManager

/** Logs the intents that open activities (a push click arrives as one). */
object PushIntentLogger {
    fun onPushIntent(activity: Activity, intent: Intent) {
        LogManager.logger.log("push", "create ${activity.javaClass.simpleName}: ${describe(intent)}")
    }

    fun logPushIntent(activity: Activity, intent: Intent) {
        LogManager.logger.log("push", "newIntent ${activity.javaClass.simpleName}: ${describe(intent)}")
    }

    private fun describe(intent: Intent): String =
        "${intent.data} ${intent.extras?.keySet()?.joinToString { "$it=${intent.extras?.get(it)}" }.orEmpty()}"
}
