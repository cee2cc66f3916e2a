/*
 * Builds the chat screen's quick-action UI in Jetpack Compose: a row of two tappable entry tiles,
 * a bottom-sheet picker for Question items, and a block of two auto-scrolling topic rows. The
 * caller owns all data and flags: it passes in the lists and the loading or disabled state, and
 * user choices come back only through the callback parameters. Badged labels are plain Android
 * text views hosted through AndroidView, whose text is set as a spanned string in the update
 * block. The dialog's random button calls onDismiss before handing the picked question to
 * onSelect.
 */
package chat.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import app.core.ResourceHelper
import app.design.AppColors
import app.design.AppFonts
import app.model.Question
import design.widget.BottomWidget
import design.widget.clickNoEffect
import design.widget.clickWithRipple
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import res.R
import app.span.BadgeSpan

/**
 * Splits the row into two equal-width tiles through weight(1f). Each tile layers a full-size
 * background view under an icon-and-label row. Taps go straight to the matching callback with no
 * ripple.
 */
@Composable
fun quickOpWidget(
    modifier: Modifier = Modifier,
    onTruthClick: () -> Unit,
    onInspirationTopicClick: () -> Unit
) {
    // Read here in composable scope because the AndroidView update lambdas below are not
    // composable and cannot read LocalDensity themselves. They capture this value instead.
    val density = LocalDensity.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(9.dp),
        verticalAlignment = Alignment.Top
    ) {
        // 真心话
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .clickNoEffect(onClick = { onTruthClick() })
        ) {
            // matchParentSize sizes this view to the Box only after the Box's other children are
            // measured. The background therefore follows the tile's height instead of setting it.
            AndroidView(
                factory = BackgroundViewFactory,
                modifier = Modifier.matchParentSize()
            )
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .align(Alignment.Center),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_truth),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .size(24.dp)
                )
                // update runs once after the factory creates the view and again on later
                // recompositions, rebuilding the whole spanned text each time. The 4.dp badge
                // value is turned into pixels, for example 12f at density 3.
                AndroidView(
                    factory = TextViewFactory,
                    modifier = Modifier.padding(top = 8.dp),
                    update = { textView ->
                        textView.text = buildSpannedString {
                            // The span covers only the appended label text, so the BadgeSpan
                            // applies to exactly those characters.
                            inSpans(
                                BadgeSpan(
                                    ResourceHelper.getColor(R.color.ic_warning),
                                    with(density) { 4.dp.toPx() }
                                )
                            ) {
                                append("真心话")
                            }
                        }
                    }
                )
            }
        }
        // 灵感话题
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .clickNoEffect(onClick = { onInspirationTopicClick() })
        ) {
            // The second tile keeps the same layout as the first but uses a different view factory
            // for its background and a different one for its label.
            AndroidView(
                factory = DividerViewFactory,
                modifier = Modifier.matchParentSize()
            )
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .align(Alignment.Center),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_inspiration_topic),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .size(24.dp)
                )
                AndroidView(
                    factory = SecondaryTextViewFactory,
                    modifier = Modifier.padding(top = 8.dp),
                    update = { textView ->
                        textView.text = buildSpannedString {
                            inSpans(
                                BadgeSpan(
                                    ResourceHelper.getColor(R.color.ic_warning),
                                    with(density) { 4.dp.toPx() }
                                )
                            ) {
                                append("灵感话题")
                            }
                        }
                    }
                )
            }
        }
    }
}

/**
 * A fixed 320dp bottom sheet. Its body shows exactly one of three states, checked in order: the
 * loading spinner wins over any list contents, then an empty-list placeholder, then the list
 * itself.
 */
@Composable
fun quickOpDialog(
    visible: Boolean,
    list: List<Question>,
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    topBarText: String,
    onDismiss: () -> Unit,
    loading: Boolean,
    onRefresh: () -> Unit,
    onSelect: (Question) -> Unit
) {
    BottomWidget(
        visible = visible,
        onDismiss = onDismiss,
        modifier = modifier
            .fillMaxWidth()
            .height(320.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    contentScale = ContentScale.Crop
                )
                // Captured in the Row's composable scope and passed to the binder, because the
                // update lambda below cannot read composition locals.
                val density = LocalDensity.current
                AndroidView(
                    factory = TopicTextViewFactory,
                    update = { textView ->
                        TopicTextBinder(density, topBarText)(
                            textView
                        )
                    })
            }
            // Every branch gives its Box or list weight(1f), so the middle area takes all the
            // height left between the header and the 48dp button row. This keeps the buttons
            // pinned to the bottom whichever state is shown.
            if(loading) {
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
            } else if(list.isEmpty()) {
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)) {
                    Text(
                        text = "暂无数据",
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.Black,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            } else {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(5.dp),
                ) {
                    // ChatListBuilder is built from the list and both callbacks, then invoked with
                    // this LazyListScope as its argument; the items it adds come from that object.
                    ChatListBuilder(list, onSelect, onDismiss)(this)
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp)
                    .padding(bottom = 8.dp)
                    .height(48.dp),
                horizontalArrangement = Arrangement.spacedBy(9.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Disabled while loading, so repeated taps cannot fire onRefresh again while a
                // load is still in progress.
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .chatBtnBgStyle()
                        .clickWithRipple(enabled = !loading, onClick = { onRefresh() }),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_refresh),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        contentScale = ContentScale.Crop
                    )
                    Text(
                        text = "换一批",
                        modifier = Modifier.padding(start = 4.dp),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontFamily = AppFonts.fontFamily
                    )
                }
                // Both the enabled flag and the inner check depend on list.isNotEmpty().
                // Random.nextInt(0, n) has an exclusive upper bound and throws
                // IllegalArgumentException when n is 0; with three items it returns 0, 1 or 2.
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .chatBtnBgStyle()
                        .clickWithRipple(enabled = list.isNotEmpty(), onClick = {
                            if(list.isNotEmpty()) {
                                val index = Random.nextInt(0, list.count())
                                // The sheet is dismissed first, and only then does onSelect
                                // receive the chosen question.
                                onDismiss()
                                onSelect(list[index])
                            }
                        }),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_random),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        contentScale = ContentScale.Crop
                    )
                    Text(
                        text = "随机一条",
                        modifier = Modifier.padding(start = 4.dp),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontFamily = AppFonts.fontFamily
                    )
                }
            }
        }
    }

}

/**
 * Renders nothing at all for an empty list. Otherwise it shows one or two endlessly scrolling rows
 * plus a refresh link, which is disabled while disabled is true.
 */
@Composable
fun inspirationTopicEntrance(
    list: List<Question>,
    disabled: Boolean,
    onRefreshClick: () -> Unit,
    onInspirationTopicClick: (Question) -> Unit,
) {
    if(list.isEmpty()) return
    // Split the topics into two halves, one per scrolling row
    val (groupOne, groupTwo) = remember(list) {
        if(list.count() >= 2) {
            val chunks = list.chunked((list.count() + 1) / 2)
            chunks[0] to chunks[1]
        } else {
            list to emptyList()
        }
    }
    val rowStateOne = rememberLazyListState()
    val rowStateTwo = rememberLazyListState()
    // Keyed on the list state, so the loop lives as long as this state stays in composition. It
    // scrolls 2px every 16ms, about 125px per second. Leaving composition cancels the effect, and
    // isActive together with delay's cancellation ends the loop.
    LaunchedEffect(rowStateOne) {
        while (isActive) {
            delay(16L)
            rowStateOne.scrollBy(2f)
        }
    }
    // Runs on the same timing as the first row, so both rows move at the same speed.
    LaunchedEffect(rowStateTwo) {
        while (isActive) {
            delay(16L)
            rowStateTwo.scrollBy(2f)
        }
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if(groupOne.isNotEmpty()) {
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(33.dp),
                state = rowStateOne,
                horizontalArrangement = Arrangement.spacedBy(
                    8.dp
                ),
            ) {
                // Int.MAX_VALUE items make the row practically endless, so the automatic scroll
                // never reaches an end. The raw index is passed unchanged, together with the
                // group, to the item content.
                items(Int.MAX_VALUE) {
                    TopicItemContent(groupOne, onInspirationTopicClick)(this, it)
                }
            }
        }
        // Only present when the list had at least two items, because the split leaves groupTwo
        // empty otherwise.
        if(groupTwo.isNotEmpty()) {
            LazyRow(
                modifier = Modifier
                    .padding(top = 9.dp)
                    .fillMaxWidth()
                    .height(33.dp),
                state = rowStateTwo,
                horizontalArrangement = Arrangement.spacedBy(
                    8.dp
                ),
            ) {
                items(Int.MAX_VALUE) {
                    // This row renders its items through AltTopicItemContent rather than
                    // TopicItemContent. It still reports taps through the same
                    // onInspirationTopicClick callback.
                    AltTopicItemContent(groupTwo, onInspirationTopicClick)(this, it)
                }
            }
        }
        // The refresh link has no click effect and ignores taps while disabled is true.
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 9.dp)
                .clickNoEffect(enabled = !disabled, onClick = { onRefreshClick() }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_refresh_small),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                contentScale = ContentScale.Crop
            )
            Text(
                text = "换一批",
                modifier = Modifier.padding(start = 4.dp),
                color = AppColors.textColor(),
                fontSize = 12.sp
            )
        }
        // Leaves a fixed 12dp gap below the refresh link at the bottom of the block.
        Spacer(modifier = Modifier.height(12.dp))
    }
}
