/*
 * Contract for a configuration entry: a nullable key paired with a non-null string value.
 */
package config

interface Config {
    val key: String?
    val value: String
}
