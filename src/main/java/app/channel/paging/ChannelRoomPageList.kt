package app.channel.paging

import app.network.ErrorLogger
import app.paging.BasePageList
import app.paging.Page
import app.paging.PageKey
import app.paging.PageResult
import app.result.ApiResult
import app.rtc.RoomListApi
import callbacks.ServiceLocator
import com.zalberia.xuance.model.room.XChannelRoom

/** The voice rooms of `rtc/channel_list`, page by page; the load-more key is the next page number. */
class ChannelRoomPageList(private val pageSize: Int = 20) : BasePageList<XChannelRoom>() {

    override suspend fun fetchPage(param: PageKey): PageResult<Page<XChannelRoom>> {
        val isRefresh = param is PageKey.StartPageKey
        val pageNo = param.getKey().toIntOrNull() ?: 1
        val result = ServiceLocator.get(RoomListApi::class.java).channelList(pageNo, pageSize).execute()
        if (result is ApiResult.Failure) {
            ErrorLogger.logFailure(result)
            return PageResult.ErrorResult(result.toException(), isRefresh)
        }
        val rooms = ErrorLogger.unwrap(result)?.channels.orEmpty()
        // A short page is the last one.
        val page = if (rooms.size < pageSize) Page.ofLastPage(rooms) else Page.ofPage(rooms, (pageNo + 1).toString())
        return PageResult.SuccessResult(page, isRefresh, false)
    }
}
