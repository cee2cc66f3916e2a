/*
 * Declares Retrofit endpoints for following, blacklisting and checking relationships with other
 * users, plus fetching a user's base profile. User ids travel as string query parameters.
 */
package app.api

import app.account.CachedMethod
import app.model.FriendType
import app.model.UserProfile
import app.network.ApiCall
import app.network.BaseResponse
import retrofit2.http.POST
import retrofit2.http.Query

interface FriendApi {

    @POST("friend/do_friend")
    @CachedMethod
    fun follow(
        @Query("uids") uids: String,
        @Query("tag") tag: String = "1"
    ): ApiCall<BaseResponse<Map<String, FriendType>>>

    @POST("friend/do_blacklist")
    @CachedMethod
    fun addToBlackList(
        @Query("black_uids") uids: String,
        @Query("tag") tag: String = "1"
    ): ApiCall<BaseResponse<Unit>>

    @POST("friend/check_friend")
    @CachedMethod
    fun checkFriend(
        @Query("f_uids") uids: String
    ): ApiCall<BaseResponse<Map<String, FriendType>>>

    /**
     * The leading slash makes the path resolve from the host root rather than from the base URL's
     * path. Unlike the other calls, this one carries no CachedMethod marker.
     */
    @POST("/user/base_info")
    fun getBaseInfo(
        @Query("uid") uid: String,
        @Query("uid_my") uidMy: String
    ): ApiCall<BaseResponse<UserProfile>>
}
