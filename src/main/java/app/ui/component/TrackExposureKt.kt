/*
 * Reports list items as exposed by watching a LazyListState's layout and checking each visible
 * item's span against the viewport. Debounced layout snapshots feed one remembered
 * ExposureTracker, which gets each item key and the ratio.
 */
package app.ui.component

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.debounce

/**
 * 在 LazyList/Row 中追踪列表项的曝光事件（进入视口）。
 */
@Composable
fun TrackExposure(
    listState: LazyListState,
    onExpose: (Any) -> Unit,
    isExposed: (Any) -> Boolean,
    ratio: Float = 0.5f,
) {
    // remember has no keys, so this tracker and its isExposed survive recomposition.
    val tracker = remember { ExposureTracker(isExposed) }

    LaunchedEffect(listState) {
        // layoutInfo changes on every scroll frame, and debounce waits until 50 ms pass with no
        // new layout.
        snapshotFlow { listState.layoutInfo }
            .debounce(50)
            .collect { layout ->
                val viewStart = layout.viewportStartOffset
                val viewEnd = layout.viewportEndOffset
                layout.visibleItemsInfo.forEach { item ->
                    val id: Any = item.key
                    // For example, offset 900 and size 200 give an end of 1100, past a viewport
                    // ending at 1000.
                    tracker.checkExposure(
                        id = id,
                        ratio = ratio,
                        itemStart = item.offset,
                        itemEnd = item.offset + item.size,
                        viewportStart = viewStart,
                        viewportEnd = viewEnd,
                    ) { onExpose(id) }
                }
            }
    }
}
