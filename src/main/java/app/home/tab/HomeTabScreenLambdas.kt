/*
 * Holds ready-made composable lambdas for a home tab list and its image slots. Each property is
 * built once, when the object initializes, and passes its call on to the Content function of the
 * nested object with the matching name. Lambdas with a LazyItemScope receiver pass that receiver
 * on as item. The others take no receiver and draw a single drawable.
 */
package app.home.tab

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.home.DrawableRes2

internal object HomeTabScreenLambdas {
    /**
     * The LazyItemScope receiver gives this the shape of a lazy list item content block, so it can
     * be handed straight to an item call.
     */
    val spacerItemLambda: @Composable LazyItemScope.() -> Unit = { SpacerItemLambda.Content(this) }
    /**
     * Plain composable lambdas like this one suit any slot that takes content with no receiver.
     */
    val image10Lambda: @Composable () -> Unit = { Image10Lambda.Content() }
    val image11Lambda: @Composable () -> Unit = { Image11Lambda.Content() }
    val item2Lambda: @Composable LazyItemScope.() -> Unit = { Item2Lambda.Content(this) }
    val item3Lambda: @Composable LazyItemScope.() -> Unit = { Item3Lambda.Content(this) }
    val spacer70Lambda: @Composable LazyItemScope.() -> Unit = { Spacer70Lambda.Content(this) }
    val image5Lambda: @Composable () -> Unit = { Image5Lambda.Content() }
    val sayHiLambda: @Composable () -> Unit = { SayHiLambda.Content() }
    val edgeMatchLambda: @Composable () -> Unit = { EdgeMatchLambda.Content() }
    val starLuckLambda: @Composable () -> Unit = { StarLuckLambda.Content() }
    val mbtiLambda: @Composable () -> Unit = { MbtiLambda.Content() }

    object SpacerItemLambda {
        @Composable
        fun Content(
            item: LazyItemScope,
        ) {
            // The title is emitted first, and the spacer follows directly below it.
            showListTitle()
            // The Spacer has no size of its own, so the 2 dp top padding alone sets its height,
            // leaving a 2 dp gap under the title.
            Spacer(modifier = Modifier.padding(top = 2.dp))
        }
    }


    object Image10Lambda {
        @Composable
        fun Content() {
            // fillMaxSize makes the image take the whole space its caller gives it; the Chinese
            // text is the label that accessibility services read.
            Image(
                painter = painterResource(DrawableRes2.yearbookReport),
                contentDescription = "年鉴报告",
                modifier = Modifier.fillMaxSize()
            )
        }
    }

    object Image11Lambda {
        @Composable
        fun Content() {
            Image(
                painter = painterResource(DrawableRes2.emotionBox),
                contentDescription = "情绪盒子",
                modifier = Modifier.fillMaxSize()
            )
        }
    }

    object Item2Lambda {
        @Composable
        fun Content(
            item: LazyItemScope,
        ) {
            // showLoadMore gets no arguments or modifier, so its size and look are set entirely
            // inside it.
            showLoadMore()
        }
    }

    object Item3Lambda {
        @Composable
        fun Content(
            item: LazyItemScope,
        ) {
            showNoMore()
        }
    }

    object Spacer70Lambda {
        @Composable
        fun Content(
            item: LazyItemScope,
        ) {
            // Only the height is set, so this item is 70 dp tall and zero wide and reserves
            // vertical space alone.
            Spacer(modifier = Modifier.height(70.dp))
        }
    }

    object Image5Lambda {
        @Composable
        fun Content() {
            Image(
                painter = painterResource(DrawableRes2.decorativeImage),
                contentDescription = "",
                modifier = Modifier.fillMaxSize()
            )
        }
    }

    object SayHiLambda {
        @Composable
        fun Content() {
            Image(
                painter = painterResource(DrawableRes2.sayHi),
                contentDescription = "say hi",
                modifier = Modifier.fillMaxSize()
            )
        }
    }

    object EdgeMatchLambda {
        @Composable
        fun Content() {
            Image(
                painter = painterResource(DrawableRes2.fateMatch),
                contentDescription = "缘分匹配",
                modifier = Modifier.fillMaxSize()
            )
        }
    }

    object StarLuckLambda {
        @Composable
        fun Content() {
            Image(
                painter = painterResource(DrawableRes2.starFortune),
                contentDescription = "星运值",
                modifier = Modifier.fillMaxSize()
            )
        }
    }

    object MbtiLambda {
        @Composable
        fun Content() {
            // Like the other image objects, this draws one drawable from DrawableRes2 at full size
            // with a fixed label.
            Image(
                painter = painterResource(DrawableRes2.mbti),
                contentDescription = "MBTI",
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
