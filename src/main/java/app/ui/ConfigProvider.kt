/*
 * getConfig returns null on every call, so callers must handle absence.
 */
package app.ui

class ConfigProvider {
    fun getConfig(): Config? {
        return null
    }
}
