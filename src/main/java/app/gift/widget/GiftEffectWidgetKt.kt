/*
 * Plays incoming gift animations one after another in an overlay. The public composable collects
 * gifts from a flow into a state list and shows only the entry at a moving index. Each gift goes
 * through a container that sizes it and a player that picks an image or video renderer. When a
 * renderer reports completion, the signal passes once through the player and the container. The
 * container then drops its content and the index advances, so the next queued gift composes, while
 * gifts that arrive during playback wait in the list.
 */
package app.gift.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.chat.content.FileType
import app.chat.content.RtcImGiftContentInfo
import app.chat.content.GiftMode
import app.monitor.orZeroInt
import com.github.penfeizhou.animation.loader.FileLoader as ImageData
import design.widget.onceAnimatedImage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ixletra.IxleTra

/**
 * 礼物播放浮层
 */
@Composable
fun ChatRoom2GiftEffectWidget(
    modifier: Modifier = Modifier,
    giftFlow: Flow<RtcImGiftContentInfo>
) {
    // Holds every received gift; entries are never removed, so index marks how far playback has
    // got through the list.
    val giftList = remember {
        mutableStateListOf<RtcImGiftContentInfo>()
    }
    var index by remember {
        mutableIntStateOf(0)
    }
    // Stable key so the collection starts only once
    val effectKey = remember { Any() }

    // Collection runs in the effect's coroutine scope and is cancelled when this composable leaves
    // the composition.
    LaunchedEffect(key1 = effectKey) {
        giftFlow.onEach {
            giftList.add(it)
        }.launchIn(this)
    }
    // When index has caught up with the list size nothing is shown until the next gift is
    // appended, which recomposes this branch.
    if (index < giftList.size) {
        val gift = giftList[index]
        val giftIndex = "gift_${index}"
        // Keying on the index gives each gift fresh remembered state, so the once-only guards in
        // the container and player start false for every gift.
        key(giftIndex) {
            GiftEffectContainer(
                gift,
                giftIndex,
                modifier
            ) {
                index++
            }
        }
    }
}

@Composable
private fun GiftEffect(
    gift: RtcImGiftContentInfo,
    key: String,
    modifier: Modifier = Modifier,
    callback: () -> Unit
) {
    // Keeps the latest callback, so a renderer still holding an older onNext reaches the current
    // one.
    val currentCallback by rememberUpdatedState(newValue = callback)
    var playing by remember(key) {
        mutableStateOf(false)
    }
    // A renderer may report completion more than once; the flag lets only the first report
    // through.
    val onNext: () -> Unit = {
        if (!playing) {
            playing = true
            currentCallback.invoke()
        }
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Png and Video choose the renderer directly; any other type falls back on the URL suffix.
        when (gift.fileType) {
            FileType.Png -> onceAnimatedImage(ImageData(gift.fileUrl ?: ""), Modifier.fillMaxSize(), onNext)
            FileType.Video -> IxleTra(Modifier.fillMaxSize(), gift.fileUrl ?: "", onNext)
            else -> {
                gift.fileUrl?.let {
                    if (it.endsWith(".mp4")) {
                        IxleTra(Modifier.fillMaxSize(), it, onNext)
                    } else if (it.endsWith(".png")) {
                        onceAnimatedImage(ImageData(it), Modifier.fillMaxSize(), onNext)
                    }
                }
            }
        }
    }
}

@Composable
private fun GiftEffectContainer(
    gift: RtcImGiftContentInfo,
    key: String,
    modifier: Modifier = Modifier,
    callback: () -> Unit
) {
    var contentAttach by remember(key) {
        mutableStateOf(false)
    }
    var next by remember(key) {
        mutableStateOf(false)
    }
    // Second guard, so the parent's index advances exactly once per gift even if the player calls
    // back repeatedly.
    val onNext: () -> Unit = {
        if (!next) {
            next = true
            callback.invoke()
        }
    }
    // After completion the container composes nothing, removing the finished animation before the
    // parent moves on to the next index.
    if (next) {
        return
    }
    LaunchedEffect(key1 = key) {
        contentAttach = true
    }
    BoxWithConstraints(
        modifier = modifier
    ) {
        val textModifier = calculateGiftModifier(gift, maxWidth, maxHeight)
        GiftEffect(gift, key, textModifier, onNext)
    }
}

@Composable
private fun BoxScope.calculateGiftModifier(
    gift: RtcImGiftContentInfo,
    maxWidth: Dp,
    maxHeight: Dp
): Modifier {
    return if (gift.mode == GiftMode.Large) {
        val width = gift.width.orZeroInt()
        val height = gift.height.orZeroInt()
        if (width > 0 && height > 0) {
            val ratio = width.toFloat() / height
            // True when the gift is narrower than the box, so height is matched first. Example:
            // 1080x1920 gives 0.5625; in a 400x800dp box (0.5) it is false, so the width fills
            // 400dp and the height becomes about 711dp.
            val byWidth = ratio < maxWidth / maxHeight
            Modifier
                .fillMaxSize()
                .aspectRatio(ratio, matchHeightConstraintsFirst = byWidth)
                .align(Alignment.Center)
        } else {
            Modifier
                .fillMaxSize()
                .align(Alignment.Center)
        }
    } else {
        // Without a positive width and height the gift gets a full-width square centred in the
        // box.
        if ((gift.width ?: 0) <= 0 || (gift.height ?: 0) <= 0) {
            Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .align(Alignment.Center)
        } else {
            val width = gift.width.orZeroInt()
            val height = gift.height.orZeroInt()
            // Png sizes are divided by 3 and other types by 2, using integer division, before
            // becoming dp.
            var imageWidth = (if (gift.fileType == FileType.Png) width / 3 else width / 2).dp
            var imageHeight = (if (gift.fileType == FileType.Png) height / 3 else height / 2).dp
            val ratio = width.toFloat() / height
            // Example: a Png of 900x600 gives 300x200dp; with maxWidth 250dp the width becomes
            // 250dp and the height 250/1.5, about 167dp, keeping the ratio.
            if (imageWidth > maxWidth) {
                imageWidth = maxWidth
                imageHeight = maxWidth / ratio
            }
            Modifier
                .size(imageWidth, imageHeight)
                .align(Alignment.Center)
        }
    }
}
