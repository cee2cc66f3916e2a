/*
 * Shows a single-row ticker that announces users joining a room, fed by a Flow. The public
 * composable keeps a snapshot list as a first-in-first-out queue. A collector appends each
 * emission, and the head item keys a timed effect that scrolls to the next entry and then dequeues
 * the head. The LazyColumn renders the whole queue, and UserItem draws each entry as a rounded
 * pill with an avatar and a nickname.
 */
package app.gift.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.content.JoinRoomContent
import app.design.AppColors
import design.widget.NetworkImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 用户进入房间播报（滚动队列，2 秒后自动移除）
 *
 * userFlow 收集到新 [JoinRoomContent] 时加入队列；队首展示 2 秒后，
 * 若队列中还有下一条则先滚动到下一条，再移除队首。
 * 队列为空时不显示任何内容。
 */
@Composable
fun ChatRoom2UserEnterWidget(
    modifier: Modifier = Modifier,
    userFlow: Flow<JoinRoomContent>,
) {
    // remember keeps the queue across recompositions, and because it is snapshot state, each add
    // or remove triggers recomposition, which re-reads the head below.
    val userList = remember { mutableStateListOf<JoinRoomContent>() }

    // Keyed on Unit, so collection starts once when this composable enters composition and keeps
    // running while the queue is empty.
    LaunchedEffect(Unit) {
        userFlow
            .onEach { userList.add(it) }
            .launchIn(this)
    }

    // With an empty queue nothing below is composed, so the list state is dropped and created
    // fresh when the next user arrives.
    val swapItem = userList.firstOrNull() ?: return

    val lazyListState = rememberLazyListState()

    // Removing the head changes swapItem, which restarts this effect for the next entry.
    LaunchedEffect(swapItem) {
        delay(2000)
        // For a queue [A, B], this animates to B. After A is removed, B sits at index 0, so
        // scrolling to 0 keeps B in view without a visible jump.
        if (userList.size > 1) {
            lazyListState.animateScrollToItem(1)
        }
        userList.removeFirst()
        lazyListState.scrollToItem(0)
    }

    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .height(28.dp)
        ,
        state = lazyListState,
    ) {
        items(userList){
            UserItem(it)
        }
    }
}

@Composable
private fun UserItem(
    item: JoinRoomContent
) {
    Row(
        modifier = Modifier
            .background(
                brush = Brush.linearGradient(listOf(AppColors.gradientStartColor(), AppColors.accentColor())),
                shape = CircleShape,
            )
            .border(
                width = 1.dp,
                brush = Brush.linearGradient(
                    listOf(Color.Transparent, AppColors.accentColor(), Color.Transparent)
                ),
                shape = CircleShape,
            )
        ,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        NetworkImage(
            item.avatarUrl.orEmpty(),
            modifier = Modifier
                .size(28.dp)
                .border(2.dp, AppColors.avatarBorderColor(), CircleShape)
                .clip(CircleShape)
        )
        Spacer(Modifier.width(4.dp))
        // A null nickname leaves only the fixed suffix text.
        Text(
            "${item.nickname.orEmpty()} 进入房间",
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
        // Trailing space gives the pill end padding after the text.
        Spacer(Modifier.width(8.dp))
    }
}
