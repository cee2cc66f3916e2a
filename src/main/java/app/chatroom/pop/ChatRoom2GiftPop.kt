/*
 * Builds the gift-sending bottom sheet for a chat room and the small pieces it is made of. Opening
 * the sheet starts loading the gift list and the coin balance. The user then picks a recipient
 * from the host and mic-queue row, a send count from preset or custom chips, and a gift from a
 * grid of eight gifts per page; the balance and top-up link sit at the bottom. ChatRoom2GiftPop
 * creates the MutableState holders and passes the same objects to the loaders, row builders and
 * pager, so a write in one place recomposes every reader. The custom-count sheet reports its
 * number back into the shared count and tab state.
 */
package app.chatroom.pop

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import design.widget.BottomWidget
import design.widget.InputText
import design.widget.NetworkImage
import design.widget.PagerIndicator
import design.widget.borderStyleWithColor
import design.widget.clickWithRipple
import com.zalberia.xuance.core.model.RoomGift
import com.zalberia.xuance.core.model.UserCurrentCoins
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import app.chatroom.Drawables
import app.monitor.orZeroInt
import app.monitor.orZeroLong
import app.model.RoomBoxType
import app.design.AppFonts
import app.design.AvatarBackgroundColor
import app.design.BorderColor
import app.design.GiftCardBackgroundColor
import app.design.GiftTopEndColor
import app.design.GiftTopStartColor
import app.design.IndicatorInactiveColor
import app.design.InputBackgroundColor
import app.design.MicLabelBackgroundColor
import app.design.OnPrimaryColor
import app.design.PrimaryColor
import app.design.SurfaceColor
import app.design.SurfaceVariantColor
import app.design.TextPrimaryColor

/**
 * Entry point of the sheet. The caller supplies the loaders, the host and mic users, and the
 * callbacks, and sendGift receives the gift, an Int count and a UserSummary. Count and tab state
 * is kept outside BottomWidget so that the separate InputGiftCntPop below can write to it.
 */
@Composable
fun ChatRoom2GiftPop(
    visible: Boolean,
    targetUid: String,
    selfUid: String,
    giftLoader: suspend () -> Result<List<RoomGift>>,
    coinLoader: suspend () -> Result<UserCurrentCoins>,
    hostUser: UserSummary,
    micUsers: List<RtcMicQueueUser>,
    toTopUp: () -> Unit,
    sendGift: (RoomGift, Int, UserSummary) -> Unit,
    onDismiss: () -> Unit,
) {
    // The cast throws ClassCastException unless the composition is hosted directly in a
    // FragmentActivity. The activity is only handed to GiftDetailOpener when the banner is
    // clicked.
    val activity = LocalContext.current as FragmentActivity
    // The four preset send counts, 1, 10, 30 and 40, in display order. The remember has no key, so
    // the list survives opening and closing the sheet.
    val tabList = remember {
        mutableStateOf(
            listOf(
                CountValue.PrimitiveCount(1),
                CountValue.PrimitiveCount(10),
                CountValue.PrimitiveCount(30),
                CountValue.PrimitiveCount(40),
            )
        )
    }
    // Keyed on visible, so each time the sheet opens or closes a new false flag is created. A
    // custom-count popup left open therefore does not reappear.
    val showInputCntPop = remember(visible) { mutableStateOf(false) }
    // Holds the custom count. BoxedCount(null) means no custom number has been entered yet, and
    // the visible key resets it on every open or close.
    val sendCnt = remember(visible) { mutableStateOf(CountValue.BoxedCount(null)) }
    // Starts on the first preset, PrimitiveCount(1), and returns there every time visible changes,
    // because the remember is keyed on it.
    val tabCurrent = remember(visible) { mutableStateOf<CountValue>(readGiftTabs(tabList)[0]) }

    // The sheet itself is transparent. The rounded SurfaceColor column further down draws the
    // visible panel, which leaves the box banner floating over a see-through strip above it.
    BottomWidget(visible = visible, onDismiss = onDismiss, backgroundColor = Color.Transparent) {
        Column {
            // Holds a RoomGift or null. While it is null, both the box banner and the count-chip
            // row are skipped.
            val targetUser = remember { mutableStateOf<RoomGift?>(null) }
            // The remember has no key, so the recipient keeps its first targetUid for as long as
            // this content stays composed. Later values of the parameter do not replace it.
            val currentTarget = remember { mutableStateOf(targetUid) }
            val balance = remember { mutableStateOf<UserCurrentCoins?>(null) }
            // Starts empty, which gives zero pager pages until GiftListLoader fills it.
            val giftList = remember { mutableStateOf<List<RoomGift>>(listOf()) }

            // Runs when the content enters composition and again whenever visible flips,
            // cancelling the previous run. The loader gets the current flag together with the
            // holders it may fill.
            LaunchedEffect(visible) {
                GiftListLoader(
                    visible,
                    giftLoader,
                    giftList,
                    targetUser,
                ).run()
            }
            // Runs alongside the gift load with the same restart rule. Until the balance holder is
            // set, the footer shows "--".
            LaunchedEffect(visible) {
                CoinsLoader(visible, coinLoader, balance).run()
            }

            targetUser.value?.let {
                // The banner shows only for gifts whose bigType is BOX. A null boxBanner becomes
                // an empty url rather than skipping the image.
                if (it.bigType == RoomBoxType.BOX) {
                    NetworkImage(
                        url = it.boxBanner.orEmpty(),
                        modifier = Modifier
                            .width(347.dp)
                            .height(50.dp)
                            .align(Alignment.CenterHorizontally)
                            .clickable {
                                // A new opener is built on each click and invoked at once with the
                                // activity and the current gift holder.
                                GiftDetailOpener(
                                    activity,
                                    targetUser,
                                )()
                            },
                    )
                    // This 8dp gap exists only together with the banner, so the panel moves up
                    // when no box gift is selected.
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = SurfaceColor,
                        shape = RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp,
                            bottomStart = 0.dp,
                            bottomEnd = 0.dp,
                        ),
                    ),
            ) {
                Spacer(modifier = Modifier.height(14.dp))
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Adds the host and mic-queue items into this LazyRow's scope. It receives the
                    // same currentTarget holder that the gift pages read, which links the
                    // recipient choice to sending.
                    MicQueueRowBuilder(
                        micUsers,
                        hostUser,
                        currentTarget,
                    ).buildRow(this)
                }
                Spacer(modifier = Modifier.height(12.dp))
                // Reads targetUser.value here, so selecting or clearing a gift recomposes this
                // branch and swaps the chip row in or out.
                if (targetUser.value != null) {
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 14.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        // Gets the same sendCnt, tabCurrent and showInputCntPop objects that the
                        // InputGiftCntPop callback at the end writes. A custom entry therefore
                        // shows up in this row.
                        GiftRowBuilder(
                            sendCnt,
                            tabCurrent,
                            showInputCntPop,
                            tabList,
                        )(this)
                    }
                } else {
                    // 21dp matches the height of CustomCntItem and SelectCntItem, so the grid
                    // below stays in place whether or not the chip row is shown.
                    Spacer(modifier = Modifier.height(21.dp))
                }
                Spacer(modifier = Modifier.height(12.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(272.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Eight gifts (4 x 2) fit on one page
                    val pageCount = remember(giftList.value) {
                        // Ceiling division: 17 gifts gives (17 + 7) / 8 = 3 pages, 8 gifts gives
                        // 1, and an empty list gives 0. The remember key rebuilds the derived
                        // state whenever a new list is assigned.
                        derivedStateOf { (giftList.value.size + 7) / 8 }
                    }
                    // Opens on page 0 with no offset. The page-count lambda reads pageCount, so
                    // the pager follows the list size after loading.
                    val pagerState = rememberPagerState(0, 0f) { pageCount.value }
                    // Each page gets its index and every shared holder, including balance and
                    // sendGift. Slicing gifts per page and sending are therefore handled inside
                    // GiftPagePager.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxWidth(),
                    ) { page ->
                        GiftPagePager(
                            targetUser,
                            giftList,
                            hostUser,
                            micUsers,
                            selfUid,
                            sendGift,
                            tabCurrent,
                            currentTarget,
                            balance,
                        ).renderPage(this, page)
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // An identity mapping, so indicator dots correspond one to one with pager
                    // pages. It uses the same pageCount, so no dots show while the list is empty.
                    PagerIndicator(
                        pagerState = pagerState,
                        pageCount = pageCount.value,
                        pageIndexMapping = { it },
                        activeColor = BorderColor,
                        inactiveColor = IndicatorInactiveColor,
                        indicatorWidth = 6.dp,
                        indicatorHeight = 6.dp,
                        spacing = 8.dp,
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(Drawables.coin),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                        contentScale = ContentScale.Crop,
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    // The when binds balance.value once into coins, so the null check and
                    // getMoneyYuan act on the same snapshot.
                    Text(
                        text = when (val coins = balance.value) {
                            null -> "--"
                            else -> coins.getMoneyYuan().toString()
                        },
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // The whole label-and-arrow row is the tap target. It only calls toTopUp and
                    // does not refresh the balance itself.
                    Row(
                        modifier = Modifier.clickWithRipple { toTopUp() },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "充值",
                            color = PrimaryColor,
                            fontSize = 14.sp,
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Image(
                            painter = painterResource(Drawables.arrowRight),
                            contentDescription = "",
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
    // Sits outside the gift sheet's BottomWidget as its own sheet. Its visibility comes from
    // showInputCntPop, which the chip row can set and which this callback clears.
    InputGiftCntPop(
        visible = readFlag(showInputCntPop),
        onValue = { value ->
            writeSelection(
                sendCnt,
                CountValue.BoxedCount(if (value.orZeroInt() <= 0) null else value),
            )
            if (value.orZeroInt() > 0) {
                // Reads back the BoxedCount just written, so tabCurrent and sendCnt hold the same
                // object. For example, entering 25 stores BoxedCount(25) and marks it as the
                // current tab; entering 0 stores BoxedCount(null) and leaves the tab unchanged.
                val selected = readSelection(sendCnt)
                writeTabState(tabCurrent, selected)
            }
            writeFlag(showInputCntPop, false)
        },
        onDismiss = { writeFlag(showInputCntPop, false) },
    )
}

/**
 * Single-line numeric entry sheet. It reports whatever Int the field holds, including null,
 * through onValue when the confirm box is tapped, and it never calls onDismiss itself.
 */
@Composable
fun InputGiftCntPop(visible: Boolean, onValue: (Int?) -> Unit, onDismiss: () -> Unit) {
    BottomWidget(visible = visible, onDismiss = onDismiss) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding(),
        ) {
            // Keyed on visible, so the field starts empty on every open.
            val valueState = remember(visible) { mutableStateOf<Int?>(null) }
            val focus = remember { FocusRequester() }
            // Asks for focus only when the sheet turns visible, which brings the keyboard up. The
            // close transition does nothing.
            LaunchedEffect(visible) {
                if (visible) focus.requestFocus()
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(Color.White),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 14.dp, end = 8.dp)
                        .height(36.dp)
                        .background(InputBackgroundColor, CircleShape)
                        .padding(horizontal = 12.dp),
                ) {
                    // The text is rebuilt from the parsed Int. Input that toIntOrNull rejects,
                    // such as "-" or a number beyond Int range like "99999999999", becomes null
                    // and empties the field, and "007" is shown back as "7".
                    InputText(
                        value = valueState.value?.toString().orEmpty(),
                        onValueChange = { value -> valueState.value = value.toIntOrNull() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterStart)
                            .focusRequester(focus),
                        textStyle = TextStyle(color = SurfaceColor, fontSize = 12.sp),
                        placeholder = ChatRoomGiftPopComposables.content,
                        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                        ),
                    )
                }
                // The confirm box sends valueState.value unchanged, so an empty field passes null
                // and leaves the caller to treat it as no count.
                Box(
                    modifier = Modifier
                        .height(36.dp)
                        .padding(end = 14.dp)
                        .borderStyleWithColor(
                            2.dp,
                            SurfaceColor,
                            Brush.verticalGradient(colors = listOf(PrimaryColor, BorderColor)),
                        )
                        .clickWithRipple { onValue(valueState.value) }
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "确定",
                        color = Color.White,
                        fontSize = 14.sp,
                    )
                }
            }
        }
    }
}

/**
 * Chip for the custom count. A null cnt shows the generic custom label, and a number shows it with
 * the count suffix, for example 25 becomes "25个".
 */
@Composable
fun CustomCntItem(cnt: Int?, selected: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .width(46.dp)
            .height(21.dp)
            .clip(CircleShape)
            .background(
                color = if (selected) PrimaryColor else SurfaceVariantColor,
                shape = CircleShape,
            )
            .clickWithRipple { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = cnt?.let { "${it}个" } ?: "自定义",
            color = if (selected) OnPrimaryColor else Color.White,
            fontSize = 12.sp,
        )
    }
}

@Composable
fun GiftItem(gift: RoomGift, selected: Boolean, onSelect: (RoomGift) -> Unit, onSend: (RoomGift) -> Unit) {
    // The selected card shows the price and a send strip but not the name. The unselected card
    // shows the name and price, and tapping it only selects.
    if (selected) {
        Column(
            modifier = Modifier
                .width(90.dp)
                .height(113.dp)
                .background(color = GiftCardBackgroundColor, shape = RoundedCornerShape(16.dp))
                .border(
                    width = 0.5.dp,
                    brush = Brush.verticalGradient(colors = listOf(GiftTopStartColor, GiftTopEndColor)),
                    shape = RoundedCornerShape(16.dp),
                )
                .clickWithRipple { onSelect(gift) },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            NetworkImage(
                url = gift.picUrl.orEmpty(),
                modifier = Modifier.size(68.dp),
                scale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.height(2.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(Drawables.coin),
                    contentDescription = "",
                    modifier = Modifier.size(10.dp),
                    contentScale = ContentScale.Crop,
                )
                Spacer(modifier = Modifier.width(2.dp))
                Text(
                    text = UserCurrentCoins.run { gift.price.orZeroLong().toYuan() }.toString(),
                    color = Color.White,
                    fontSize = 10.sp,
                )
            }
            Spacer(modifier = Modifier.height(3.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp)
                    .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 16.dp, bottomEnd = 16.dp))
                    .background(Brush.verticalGradient(colors = listOf(GiftTopStartColor, BorderColor)))
                    .clickWithRipple { onSend(gift) },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "赠送",
                    color = TextPrimaryColor,
                    fontSize = 12.sp,
                    fontFamily = AppFonts.fontFamily,
                )
            }
        }
    } else {
        Column(
            modifier = Modifier
                .width(90.dp)
                .height(113.dp)
                .clip(RoundedCornerShape(16.dp))
                .clickWithRipple { onSelect(gift) },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            NetworkImage(
                url = gift.picUrl.orEmpty(),
                modifier = Modifier.size(68.dp),
                scale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = gift.name.orEmpty(),
                color = Color.White,
                fontSize = 12.sp,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(Drawables.coin),
                    contentDescription = "",
                    modifier = Modifier.size(10.dp),
                    contentScale = ContentScale.Crop,
                )
                Spacer(modifier = Modifier.width(2.dp))
                Text(
                    text = UserCurrentCoins.run { gift.price.orZeroLong().toYuan() }.toString(),
                    color = Color.White,
                    fontSize = 10.sp,
                )
            }
        }
    }
}

@Composable
fun GiftPager(list: List<RoomGift>, gift: RoomGift?, onSelect: (RoomGift) -> Unit, onSend: (RoomGift) -> Unit) {
    // Four fixed columns at 242dp high. The pager Column is 272dp, which leaves room for a page of
    // two rows.
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier
            .fillMaxWidth()
            .height(242.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.SpaceAround,
    ) {
        // Selection uses ==, so whichever RoomGift equals the gift argument is drawn selected. A
        // null gift selects none.
        items(list) { item ->
            GiftItem(
                gift = item,
                selected = item == gift,
                onSelect = onSelect,
                onSend = onSend,
            )
        }
    }
}

/**
 * Avatar for the host. visible marks this user as the selected recipient: it adds a tinted overlay
 * with the mic icon. Otherwise only a BorderColor ring is drawn.
 */
@Composable
fun HostMicUser(visible: Boolean, user: UserSummary, onClick: () -> Unit) {
    Box(modifier = Modifier.width(32.dp)) {
        Box(
            modifier = Modifier
                .size(32.dp)
                .align(Alignment.TopCenter)
                .clickWithRipple { onClick() },
        ) {
            NetworkImage(
                url = user.avatar,
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .align(Alignment.Center),
            )
            if (visible) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AvatarBackgroundColor, CircleShape)
                        .border(1.dp, PrimaryColor, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(Drawables.micSelected),
                        contentDescription = "",
                        modifier = Modifier.size(width = 9.dp, height = 6.dp),
                        contentScale = ContentScale.Crop,
                    )
                }
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .border(1.dp, BorderColor, CircleShape),
                )
            }
        }
        // The label box starts 23dp down, so it overlaps the bottom of the 32dp avatar and carries
        // the host label.
        Box(
            modifier = Modifier
                .padding(top = 23.dp)
                .height(12.dp)
                .align(Alignment.TopCenter)
                .background(BorderColor, CircleShape)
                .padding(horizontal = 4.dp),
        ) {
            Text(
                text = "主持",
                modifier = Modifier.offset(x = 0.dp, y = 0.dp),
                color = Color.White,
                fontSize = 8.sp,
                fontFamily = AppFonts.fontFamily,
            )
        }
    }
}

/**
 * Mic-queue variant of HostMicUser. When not selected it draws no ring at all, and its label shows
 * the user's seat position.
 */
@Composable
fun NormalMicUser(visible: Boolean, user: RtcMicQueueUser, onClick: () -> Unit) {
    Box(modifier = Modifier.width(32.dp)) {
        Box(
            modifier = Modifier
                .size(32.dp)
                .align(Alignment.TopCenter)
                .clip(CircleShape)
                .clickWithRipple { onClick() },
        ) {
            NetworkImage(
                url = user.avatar.orEmpty(),
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .align(Alignment.Center),
            )
            if (visible) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AvatarBackgroundColor, CircleShape)
                        .border(1.dp, PrimaryColor, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(Drawables.micSelected),
                        contentDescription = "",
                        contentScale = ContentScale.Crop,
                    )
                }
            }
        }
        Box(
            modifier = Modifier
                .padding(top = 23.dp)
                .height(12.dp)
                .align(Alignment.TopCenter)
                .background(MicLabelBackgroundColor, CircleShape)
                .padding(horizontal = 4.dp),
        ) {
            Text(
                text = "${user.position.orZeroInt()}麦",
                modifier = Modifier.offset(x = 0.dp, y = 0.dp),
                color = Color.White,
                fontSize = 8.sp,
            )
        }
    }
}

/**
 * Preset count chip. It has the same size and selection colours as CustomCntItem, so both kinds
 * line up in one row.
 */
@Composable
fun SelectCntItem(cnt: Int, selected: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .width(46.dp)
            .height(21.dp)
            .clip(CircleShape)
            .background(
                color = if (selected) PrimaryColor else SurfaceVariantColor,
                shape = CircleShape,
            )
            .clickWithRipple { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "${cnt}个",
            color = if (selected) OnPrimaryColor else Color.White,
            fontSize = 12.sp,
        )
    }
}

/**
 * The helpers below only read or assign MutableState.value. Assigning a new value recomposes every
 * composable that reads that holder.
 */
fun readGiftTabs(state: MutableState<List<CountValue.PrimitiveCount>>): List<CountValue.PrimitiveCount> = state.value

fun writeTabState(state: MutableState<CountValue>, value: CountValue) {
    state.value = value
}

fun readFlag(state: MutableState<Boolean>): Boolean = state.value

fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Returns the current holder value itself, which is why the count callback above can hand that
 * object on to writeTabState.
 */
fun readSelection(state: MutableState<CountValue.BoxedCount>): CountValue.BoxedCount = state.value

fun writeSelection(state: MutableState<CountValue.BoxedCount>, value: CountValue.BoxedCount) {
    state.value = value
}

/**
 * Counterpart to writeTabState. It reads tabCurrent, whose value may be a preset PrimitiveCount or
 * a custom BoxedCount.
 */
fun readTabState(state: MutableState<CountValue>): CountValue = state.value
