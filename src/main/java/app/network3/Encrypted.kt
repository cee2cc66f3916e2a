/*
 * Marks a request parameter whose value the Retrofit converter encrypts before sending.
 */
package app.network3

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Encrypted
