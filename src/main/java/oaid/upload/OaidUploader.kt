/*
 * Sends the device OAID to the server once, using a stored flag to skip later calls after a
 * successful upload.
 */
package oaid.upload

import app.account.ApiService
import callbacks.ServiceLocator.getTypeService
import app.config2.AppPreferences
import logging.LogManager
import app.monitor.launchOnMain
import app.result.ApiResult

object OaidUploader {
    fun uploadIfNeed(oaid: String) {
        // ✅ 已经上传过，直接返回
        if (AppPreferences.deviceOAIDUploaded) {
            LogManager.info("OAIDInit", "return, already uploaded")
            return
        }
        launchOnMain {
            val api = getTypeService(ApiService::class.java)
            val call = api.uploadAppInfo(
                oaid = oaid
            )
            when (val result = call.await()) {
                is ApiResult.Success -> {
                    val resp = result.data.data
                    AppPreferences.deviceOAIDUploaded = true
                    LogManager.info("OAIDInit", "oaid upload success")
                }
                is ApiResult.Failure -> {
                    LogManager.error("OAIDInit", "oaid upload failed:${result.errorMessage}")
                }
            }
        }
    }
}
