package oaid.upload

import app.account.RetryMethod
import app.network.ApiCall
import app.network.BaseResponse
import com.zalberia.xuance.app.upload.AppImageUploaded
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * 图片上传接口
 *
 * 对应后端 upload.php
 */
interface ImageUploadApi {
    /**
     * 上传图片
     *
     * POST image/upload.php
     *
     * @param ext   文件扩展名
     * @param file  图片文件（multipart/form-data 格式）
     */
    @Multipart
    @RetryMethod
    @POST("image/upload.php")
    fun upload(
        @Query("check") check: String,
        @Query("ext") ext: String,
        @Part file: MultipartBody.Part
    ): ApiCall<BaseResponse<AppImageUploaded>>
}
