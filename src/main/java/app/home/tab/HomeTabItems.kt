/*
 * Composable rows for a paged list of recommended users, plus the header drawn above that list.
 * They hold no state of their own. Each row draws the data it is given and passes every tap out
 * through the lambdas the caller supplies. The title, loading and end rows are fixed texts. The
 * error row retries when tapped, and the user row and the header each wire several separate tap
 * targets.
 */
package app.home.tab

import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.model.ImageUrls
import com.zalberia.xuance.core.model.RecoUser
import design.widget.NetworkImage
import design.widget.clickWithRipple

/** The old home tab's list items (HomeTabScreen's LazyColumn). */
@Composable
fun showListTitle() = Text("推荐用户", Modifier.padding(start = 16.dp, top = 12.dp))

@Composable
fun showLoadMore() = Text("加载中…", Modifier.padding(16.dp))

@Composable
fun showNoMore() = Text("没有更多了", Modifier.padding(16.dp))

/**
 * The failure text ends with the throwable's message, or with nothing when that message is null. A
 * tap anywhere on the text calls onRetry.
 */
@Composable
fun showErrorPage(throwable: Throwable, onRetry: () -> Unit) =
    Text("加载失败，点击重试 ${throwable.message.orEmpty()}", Modifier.padding(16.dp).clickWithRipple(onClick = onRetry))

/** A recommended user: avatar (its profile), name, and the room badge while [nickname] (the room lookup's mark) isn't "". */
@Composable
fun showUserItem(user: RecoUser, nickname: String?, onClickAvatar: () -> Unit, onClickRoom: (String) -> Unit, onClick: (String) -> Unit) {
    // A tap on the row reports the user's id, or "" when userId is null.
    Row(Modifier.fillMaxWidth().padding(16.dp).clickWithRipple { onClick(user.userId.orEmpty()) }) {
        // The avatar has its own click modifier, which calls onClickAvatar with no argument.
        NetworkImage(user.avatarUrl.orEmpty(), modifier = Modifier.size(40.dp).clickWithRipple(onClick = onClickAvatar), title = "avatar")
        Text(user.nickName.orEmpty(), Modifier.weight(1f))
        // Copying roomId into a local val lets Kotlin smart-cast it to non-null inside the click
        // lambda below.
        val roomId = user.roomId
        // The badge needs hasInRoom to be exactly true, so null counts as false. A null nickname
        // still shows the badge; only "" hides it.
        if (user.hasInRoom == true && roomId != null && nickname != "") {
            Text("房间", Modifier.clickWithRipple { onClickRoom(roomId) })
        }
    }
}

/** The old tab's header: banners, star luck, the test/tarot entrance, the emotion box and MBTI. */
@Composable
fun ItemContent2(
    entranceRes: Int, showStatus: () -> Boolean, banners: List<ImageUrls>, onBannerClick: (ImageUrls) -> Unit,
    onEmotionBox: () -> Unit, onEntrance: () -> Unit, onMbti: () -> Unit, starLuck: Int?,
) = Column {
    // Banners scroll sideways, one 288×96 dp image each. An empty list leaves the row empty.
    Row(Modifier.horizontalScroll(rememberScrollState())) {
        // The loop walks indices so that each click action gets the list and the position of its
        // banner.
        banners.indices.forEach { i ->
            NetworkImage(
                url = banners[i].picUrl.orEmpty(),
                modifier = Modifier.padding(16.dp).size(288.dp, 96.dp).clickWithRipple(onClick = ClickBannerAction(onBannerClick, banners, i)),
                title = "banner",
            )
        }
    }
    Row(Modifier.padding(start = 16.dp)) {
        Box(Modifier.size(24.dp)) { HomeTabScreenLambdas.starLuckLambda() }
        // The view comes from CreateTitleTextView. The update object carries the current density,
        // the showStatus lambda and starLuck, and Compose calls it after the view is created and
        // again on recomposition.
        AndroidView(CreateTitleTextView, update = SpannedCountTextUpdater(LocalDensity.current, showStatus, starLuck))
    }
    // entranceRes is a drawable resource id chosen by the caller.
    Image(painterResource(entranceRes), "entrance", Modifier.fillMaxWidth().height(96.dp).padding(16.dp).clickWithRipple(onClick = onEntrance))
    Row(Modifier.padding(horizontal = 16.dp)) {
        // The emotion-box tile and the MBTI tile are both 140×70 dp and sit side by side.
        Box(Modifier.size(140.dp, 70.dp).clickWithRipple(onClick = onEmotionBox)) { HomeTabScreenLambdas.image11Lambda() }
        Box(Modifier.size(140.dp, 70.dp).clickWithRipple(onClick = onMbti)) { HomeTabScreenLambdas.mbtiLambda() }
    }
}
