/*
 * Submits feedback and reports with image and video files, checks text and queries auth status;
 * every member is suspend and wraps its outcome in Result.
 */
package app.repository

import java.io.File

interface PostRepository {
    suspend fun feedback(contentType: String, content: String, imageFiles: List<File>, videoFiles: List<File>): Result<Boolean>

    /**
     * Same as feedback with a leading uid.
     */
    suspend fun report(uid: String, contentType: String, content: String, imageFiles: List<File>, videoFiles: List<File>): Result<Boolean>

    suspend fun checkTxt(txt: String): Result<String>

    suspend fun isAuth(): Result<Boolean>
}
