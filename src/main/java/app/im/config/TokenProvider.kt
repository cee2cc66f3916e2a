package app.im.config

/**
 * token provider.
 */
interface TokenProvider {

    /**
     * fetch credentials
     */
    suspend fun fetchCredentials(): Result<Credentials>
}
