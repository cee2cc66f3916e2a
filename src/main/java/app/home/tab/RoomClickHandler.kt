package app.home.tab

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.zalberia.xuance.core.model.RecoUser
import com.zalberia.xuance.feature.home.tab.HomeTabViewModel
import com.zalberia.xuance.model.room.XChannelRoom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 房间点击处理动作
 * 启动房间查询协程，并保存取消该协程的动作
 * 
 * @param scope 协程作用域
 * @param model 首页 ViewModel
 * @param loading 加载状态
 * @param onRoomClick 房间点击回调
 * @param onResult 查询结果回调
 * @param userNames 用户名称 Map
 * @param user 用户信息
 * @param jobState 协程取消动作状态
 */
class RoomClickHandler(
    private val scope: CoroutineScope,
    private val model: HomeTabViewModel,
    private val loading: MutableState<Boolean>,
    private val onRoomClick: (XChannelRoom) -> Unit,
    private val onResult: (channelKey: String, reason: String) -> Unit,
    private val userNames: SnapshotStateMap<String, String?>,
    private val user: RecoUser,
    private val jobState: MutableState<(() -> Unit)?>
) : (String) -> Unit {
    /**
     * 房间点击处理动作
     * 启动房间查询协程，并保存取消该协程的动作
     * 
     * @param roomId 房间ID
     */
    override fun invoke(roomId: String) {
        // launch returns at once, so the lookup runs in scope. A cancel action is stored right
        // after. Every click replaces the value in jobState, so only the newest lookup can be
        // cancelled through it.
        val job = scope.launch { with(RoomLookupCoroutine(model, roomId, loading, onRoomClick, onResult, userNames, user)) { lookUp() } }
        jobState.value = RoomJobCancelAction(job)  // 保存协程任务的取消动作
    }
}
