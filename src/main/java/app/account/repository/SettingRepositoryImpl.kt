/*
 * Uploads attachment files one at a time through an ImageUploadApi taken from ServiceLocator, then
 * sends the returned URLs, joined by "|", with the text fields to FeedbackApi. Each call runs
 * blocking with execute() inside a suspend function and becomes a Kotlin Result through
 * toKtResult. checkTxt and isAuth each wrap a single FeedbackApi call. If an upload fails, the
 * method returns before the final request is sent.
 */
package app.account.repository

import app.api.FeedbackApi
import app.repository.PostRepository
import app.result.ApiResult
import app.result.toKtResult
import callbacks.ServiceLocator
import logging.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import oaid.upload.ImageUploadApi
import java.io.File

/**
 * 设置页 Repository
 */
class SettingRepositoryImpl(
    private val settingApiService: FeedbackApi,
    private val logger: Logger
) : PostRepository {

    companion object {}

    /**
     * Uploads images first and then videos, in list order. The first failed upload returns its
     * failure, and later files are not sent. A successful final request maps to true, whatever its
     * payload.
     */
    override suspend fun feedback(
        contentType: String,
        content: String,
        imageFiles: List<File>,
        videoFiles: List<File>
    ): Result<Boolean> {
        val imgs = mutableListOf<String>()
        imageFiles.forEach {
            val upload = ServiceLocator.get<ImageUploadApi>().upload(
                "yes",
                it.extension,
                MultipartBody.Part.createFormData(
                    "fileToUpload",
                    it.name,
                    RequestBody.create("multipart/form-data".toMediaType(), it)
                )
            ).execute().toKtResult()
            // Falls back to an IllegalStateException naming the file path when the failure carries
            // no exception. The non-local return leaves feedback itself, not just the forEach
            // lambda.
            if (upload.isFailure) {
                return Result.failure(upload.exceptionOrNull() ?: IllegalStateException("upload failed ${it.absolutePath}"))
            }
            // A null picUrl is stored as an empty string, so positions still match the file list.
            imgs.add(upload.getOrThrow().data.picUrl ?: "")
        }
        val videos = mutableListOf<String>()
        videoFiles.forEach {
            // Video files use the same upload endpoint and read the same picUrl field as images.
            val upload = ServiceLocator.get<ImageUploadApi>().upload(
                "yes",
                it.extension,
                MultipartBody.Part.createFormData(
                    "fileToUpload",
                    it.name,
                    RequestBody.create("multipart/form-data".toMediaType(), it)
                )
            ).execute().toKtResult()
            if (upload.isFailure) {
                return Result.failure(upload.exceptionOrNull() ?: IllegalStateException("upload failed ${it.absolutePath}"))
            }
            videos.add(upload.getOrThrow().data.picUrl ?: "")
        }
        // For example, URLs a, null and c become "a||c", and an empty file list gives an empty
        // string.
        val pics = imgs.joinToString(separator = "|")
        val video = videos.joinToString(separator = "|")
        return settingApiService.feedback(
            picUrls = pics,
            videoUrls = video,
            shortType = contentType,
            contact = content
        ).execute().toKtResult().map { true }
    }

    /**
     * Follows the same upload-then-submit flow as feedback, with targetUid added to the final
     * request.
     */
    override suspend fun report(
        uid: String,
        contentType: String,
        content: String,
        imageFiles: List<File>,
        videoFiles: List<File>
    ): Result<Boolean> {
        val imgs = mutableListOf<String>()
        imageFiles.forEach {
            val upload = ServiceLocator.get<ImageUploadApi>().upload(
                "yes",
                it.extension,
                MultipartBody.Part.createFormData(
                    "fileToUpload",
                    it.name,
                    RequestBody.create("multipart/form-data".toMediaType(), it)
                )
            ).execute().toKtResult()
            if (upload.isFailure) {
                return Result.failure(upload.exceptionOrNull() ?: IllegalStateException("upload failed ${it.absolutePath}"))
            }
            imgs.add(upload.getOrThrow().data.picUrl ?: "")
        }
        val videos = mutableListOf<String>()
        videoFiles.forEach {
            val upload = ServiceLocator.get<ImageUploadApi>().upload(
                "yes",
                it.extension,
                MultipartBody.Part.createFormData(
                    "fileToUpload",
                    it.name,
                    RequestBody.create("multipart/form-data".toMediaType(), it)
                )
            ).execute().toKtResult()
            if (upload.isFailure) {
                return Result.failure(upload.exceptionOrNull() ?: IllegalStateException("upload failed ${it.absolutePath}"))
            }
            videos.add(upload.getOrThrow().data.picUrl ?: "")
        }
        val pics = imgs.joinToString(separator = "|")
        val video = videos.joinToString(separator = "|")
        // Reached only after every image and video upload has succeeded.
        return settingApiService.report(
            targetUid = uid,
            picUrls = pics,
            videoUrls = video,
            shortType = contentType,
            contact = content
        ).execute().toKtResult().map { true }
    }

    /**
     * Returns the input unchanged when the check succeeds. On failure it returns the server's
     * filtered text if the failure carries one, and otherwise a failure built from the ApiResult.
     */
    override suspend fun checkTxt(txt: String): Result<String> {
        val apiResult = settingApiService.checkSensitiveText(txt).execute()
        if (apiResult is ApiResult.Success) {
            logger.info("SettingRepository", "check txt success:${apiResult.data.data.filteredText}")
        }
        // Both checks only log; the returned value is decided below.
        if (apiResult is ApiResult.Failure) {
            logger.error("SettingRepository", "check txt failed:${apiResult.data?.data?.filteredText}, ${apiResult.error?.message}")
        }
        if (apiResult is ApiResult.Failure) {
            val filtered = apiResult.data?.data?.filteredText
            return if (filtered != null) Result.success(filtered) else Result.failure(apiResult.toException())
        }
        // Covers ApiResult.Success and any other ApiResult subtype.
        return Result.success(txt)
    }

    /**
     * Yields the isAuthenticated flag from the response payload, or the failure produced by
     * toKtResult.
     */
    override suspend fun isAuth(): Result<Boolean> {
        return settingApiService.checkAuthentication()
            .execute()
            .toKtResult()
            .map { payload -> payload.data.isAuthenticated }
    }
}
