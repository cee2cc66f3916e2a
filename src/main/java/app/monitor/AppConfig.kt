/*
 * Supplies the host Application and a tag-and-message logging hook.
 */
package app.monitor

import android.app.Application

interface AppConfig {
    fun getApplication():Application
    fun log(tag:String, msg:String)
}
