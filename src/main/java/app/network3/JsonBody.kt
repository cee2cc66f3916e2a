/*
 * Marks a request method whose body the Retrofit converter serializes to JSON.
 */
package app.network3

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonBody
