/*
 * Returns the JVM's http.agent system property, or an empty string when it is unset.
 */
package app.activity

fun getUserAgent(): String = System.getProperty("http.agent") ?: ""
