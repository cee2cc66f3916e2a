package app.repository

import java.io.File

interface PostRepository {
    /**
     * Null image or video lists are allowed.
     */
    suspend fun publishPost(contentType: String, content: String, imageFiles: List<File>?, videoFiles: List<File>?): Result<Boolean>

    /**
     * Same as publishPost with a leading uid.
     */
    suspend fun publishPostOnBehalf(uid: String, contentType: String, content: String, imageFiles: List<File>?, videoFiles: List<File>?): Result<Boolean>

    suspend fun moderateText(txt: String): Result<String>

    suspend fun clearDrafts(): Result<Boolean>
}
