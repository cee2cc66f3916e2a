/*
 * Persists the proxy switch, on by default, and the current local resource entry, which starts
 * empty at version 0.
 */
package app.resource

import preferences.KeyValueStore

object ResourceConfig : KeyValueStore("app_web_resource") {

    var enableProxy by boolDelegate("enableProxy", true)

    var validLocalEntry by objectDelegate("validLocalEntry", ResourceEntry::class.java) {
        ResourceEntry("", 0, "", "")
    }
}
