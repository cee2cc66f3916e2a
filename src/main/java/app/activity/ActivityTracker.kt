/*
 * Tracks the app's activities through Application lifecycle callbacks once register() has been
 * called. Each created activity goes onto the front of a stack of weak references, so
 * currentActivity is the newest one still alive, and it leaves the stack when destroyed. Every
 * lifecycle event is also relayed to each listener in registeredCallbacks whose reference is still
 * alive. Pause and resume are pushed into eventFlow as ActivityEvent values.
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.core.AppContextHolder
import app.monitor.CollectScope
import java.lang.ref.WeakReference

object ActivityTracker {
    /**
     * Weak references keep the stack from holding destroyed activities in memory, and index 0 is
     * the newest.
     */
    private val activityStack = ArrayDeque<WeakReference<Activity>>()
    
    private val eventFlow = CollectScope.createFlow<ActivityEvent?>(0, null)

    /**
     * Null when the stack is empty or the front activity has been collected; resuming an older
     * activity does not move it to the front.
     */
    val currentActivity: Activity? get() = activityStack.firstOrNull()?.get()

    private val registeredCallbacks = mutableListOf<WeakReference<Application.ActivityLifecycleCallbacks>>()

    fun register() {
        activityStack.clear()
        val app = AppContextHolder.application
        app?.registerActivityLifecycleCallbacks(callbacks)
    }

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activityStack.addFirst(WeakReference(activity))
            AppContextHolder.setCurrentActivity(activity)
            registeredCallbacks.forEach { it.get()?.onActivityCreated(activity, savedInstanceState) }
        }

        override fun onActivityDestroyed(activity: Activity) {
            activityStack.removeAll { it.get() == activity }
            registeredCallbacks.forEach { it.get()?.onActivityDestroyed(activity) }
        }

        override fun onActivityPaused(activity: Activity) {
            registeredCallbacks.forEach { it.get()?.onActivityPaused(activity) }
            eventFlow.tryEmit(ActivityEvent(activity, false))
        }

        override fun onActivityResumed(activity: Activity) {
            AppContextHolder.setCurrentActivity(activity)
            registeredCallbacks.forEach { it.get()?.onActivityResumed(activity) }
            eventFlow.tryEmit(ActivityEvent(activity, true))
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            registeredCallbacks.forEach { it.get()?.onActivitySaveInstanceState(activity, outState) }
        }

        override fun onActivityStarted(activity: Activity) {
            registeredCallbacks.forEach { it.get()?.onActivityStarted(activity) }
        }

        override fun onActivityStopped(activity: Activity) {
            registeredCallbacks.forEach { it.get()?.onActivityStopped(activity) }
        }
    }
}
