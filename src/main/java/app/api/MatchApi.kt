package app.api

import app.network.ApiCall
import app.network.RawResponse
import app.network3.Encrypted
import chat.PageSizeRequest
import com.zalberia.xuance.core.model.RecoUser
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 匹配相关API
 */
interface MatchApi {
    /**
     * 获取推荐用户列表
     * @param req 分页请求参数
     * @return 分页用户列表响应
     */

    @POST("javamatch/match/get-recommend")
    fun getRecommendUsers(@Body @Encrypted req: PageSizeRequest): ApiCall<RawResponse<List<RecoUser>>>
}
