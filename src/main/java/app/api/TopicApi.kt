/*
 * Declares Retrofit endpoints for question prompts, emotion records, MBTI counts and custom AI
 * roles. The two dice_question calls share one path and differ only in the default q_type text.
 * Each asks for 10 questions unless count is overridden. The AI role call sends a body marked
 * Encrypted and returns RawResponse, while the other methods return BaseResponse.
 */
package app.api

import app.account.CachedMethod
import app.model.Question
import app.network.ApiCall
import app.network.BaseResponse
import app.network.RawResponse
import app.network3.Encrypted
import chat.ItemListResponse
import chat.QuestionModeRequest
import com.zalberia.xuance.core.data.network.AiRoleRes
import com.zalberia.xuance.core.data.network.model.MbtiRes
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface TopicApi {

    // 真心话选题
    @POST("home/dice_question")
    fun truthTopics(
        @Query("count") count: Int = 10,
        @Query("q_type") qType: String = "真心话"
    ): ApiCall<BaseResponse<List<Question>>>

    // 灵感话题
    @POST("home/dice_question")
    fun inspirationTopic(
        @Query("count") count: Int = 10,
        @Query("q_type") qType: String = "灵感话题"
    ): ApiCall<BaseResponse<List<Question>>>

    @POST("emotion/get_emotion_list")
    @CachedMethod
    fun getEmotionList(
        @Query("date_start") startDate: String,
        @Query("date_end") endDate: String
    ): ApiCall<BaseResponse<ItemListResponse>>

    @POST("report/get_mbti_do_count")
    @CachedMethod
    fun getMbtiDoCount(): ApiCall<BaseResponse<MbtiRes>>

    // 获取自定义角色列表
    @POST("javaai/ai/role_list")
    fun getAiRoles(
        @Body @Encrypted request: QuestionModeRequest
    ): ApiCall<RawResponse<AiRoleRes>>
}
