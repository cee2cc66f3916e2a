/*
 * Declares the paged room list call: a POST to rtc/channel_list that sends page_no and page_size
 * as query parameters.
 */
package app.rtc

import app.network.ApiCall
import app.network.BaseResponse
import com.zalberia.xuance.component.feed.model.XChannelRoomListRes
import retrofit2.http.POST
import retrofit2.http.Query

interface RoomListApi {
    @POST("rtc/channel_list")
    fun channelList(@Query("page_no") pageNo: Int, @Query("page_size") pageSize: Int): ApiCall<BaseResponse<XChannelRoomListRes>>
}
