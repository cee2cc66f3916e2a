/*
 * Maps a host type key to the base URL Retrofit uses.
 */
package app.network2

interface HostResolver {
    fun resolveHost(type: String): String
}
