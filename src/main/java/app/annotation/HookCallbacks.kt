/*
 * Declares the callbacks handed to ConfigHolder.setup: an enable switch, hooks around view
 * inflation and creation, and hooks for activity intents.
 */
package app.annotation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View

interface HookCallbacks {
    fun isEnabled(): Boolean
    fun onInflateView(view: View?, name: String, context: Context, attrs: AttributeSet, parent: View?)
    fun createView(parent: View?, name: String, context: Context, attrs: AttributeSet): View?
    fun interceptActivityIntent(activity: Activity, intent: Intent)
    fun onActivityNewIntent(activity: Activity, intent: Intent)
}
