package app.home.tab

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.fragment.app.FragmentActivity
import com.zalberia.xuance.core.model.RecoUser
import com.zalberia.xuance.feature.home.tab.HomeTabViewModel
import com.zalberia.xuance.model.room.XChannelRoom
import kotlinx.coroutines.CoroutineScope

/**
 * 用户列表项内容组件
 * 显示用户信息并处理房间点击交互
 * 
 * @param users 用户列表
 * @param userNames 用户名称 Map
 * @param activity FragmentActivity 实例
 * @param scope 协程作用域
 * @param model 首页 ViewModel
 * @param loading 加载状态
 * @param onRoomClick 房间点击回调
 * @param onResult 查询结果回调
 * @param onCardClick 用户卡片点击回调
 * @param jobState 协程取消动作状态
 */
class UserItemContent(
    private val users: List<RecoUser>,
    private val userNames: SnapshotStateMap<String, String?>,
    private val activity: FragmentActivity,
    private val scope: CoroutineScope,
    private val model: HomeTabViewModel,
    private val loading: MutableState<Boolean>,
    private val onRoomClick: (XChannelRoom) -> Unit,
    private val onResult: (channelKey: String, reason: String) -> Unit,
    private val onCardClick: (String) -> Unit,
    private val jobState: MutableState<(() -> Unit)?>
) {
    /**
     * 用户列表项内容组件
     * 显示用户信息并处理房间点击交互
     */
    @Composable
    fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index comes from the lazy list and must be valid for users.
        val u = users[index]
        // A null userId is looked up under the empty key. Handlers are rebuilt on every
        // composition, and all rows share one jobState, so a room click on any row replaces the
        // cancel action stored by the previous click.
        showUserItem(
            user = u,
            nickname = userNames[u.userId ?: ""],
            onClickAvatar = OpenUserProfileAction(u, activity),
            onClickRoom = RoomClickHandler(
                scope = scope,
                model = model,
                loading = loading,
                onRoomClick = onRoomClick,
                onResult = onResult,
                userNames = userNames,
                user = u,
                jobState = jobState
            ),
            onClick = onCardClick
        )
    }
}
