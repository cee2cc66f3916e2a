package app.rtc

import app.network.ApiCall
import app.network.BaseResponse
import com.zalberia.xuance.component.feed.model.XChannelRoomListRes
import dm.o_2
import dm.t_2

/**
 * Shares the rtc/channel_list path with ChatRoomApi.channelInfo, but queries by page.
 */
interface RoomListApi {
    @o_2("rtc/channel_list")
    fun channelList(@t_2("page_no") pageNo: Int, @t_2("page_size") pageSize: Int): ApiCall<BaseResponse<XChannelRoomListRes>>
}
