/*
 * Host-supplied cache directory and file download used by ShareManager.
 */
package share

import java.io.File

interface ShareConfig {

    val cacheDir: String

    suspend fun downloadFile(url: String): File

}
