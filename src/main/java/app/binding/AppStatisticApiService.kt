package app.binding

import app.network.ApiCall
import app.network.BaseResponse
import dm.o_2
import dm.t_2

/**
 * Every field is sent as a string: device, app and event data go as JSON text, and absent values
 * as empty strings.
 */
interface AppStatisticApiService {

    //上传统计数据
    @o_2("login/upload_burying_point")
    fun statisticUpload(
        @t_2("uid") uid: String,
        @t_2("did") did: String,
        @t_2("device_info") device_info: String,
        @t_2("app_info") app_info: String,
        @t_2("event_time") event_time: String,
        @t_2("event_key") key: String,
        @t_2("event_type") type: String,
        @t_2("event_data") data: String,
        @t_2("event_extra_data") extra_data: String,
        @t_2("version") version: String = "1.0.0",
    ): ApiCall<BaseResponse<Unit>>

}
