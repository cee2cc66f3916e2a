/*
 * Reads and saves the OAID string that OaidLoader reuses when it is non-empty.
 */
package app.oaid

/**
 * Oaid本地存储的类
 */
interface OaidStorage {

    fun read(): String

    fun saveOaid(oaid: String)
}
