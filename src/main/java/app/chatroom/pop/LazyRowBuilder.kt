package app.chatroom.pop

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.soltevel.component.activity.BaseActivity
import dorteto.ImageSelector
import dorteto.ImageSelectorConfig
import dorteto.MediaFilter
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.toast.showToast

class   LazyRowBuilder(
    private val selected: SnapshotStateList<Pair<MediaType, File>>,
    private val scope: CoroutineScope,
    private val activity: BaseActivity,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // The picker button always comes first, ahead of the picked media.
        lazyRow.item(
            key = null,
            content = {
                showSelectMediaButton {
                    // Caps the row at three files of either type. At the cap the picker never
                    // opens.
                    if(selected.size>=3){
                        showToast("最多选3张图片")
                        return@showSelectMediaButton
                    }
                    scope.launch {
                        val files =
                            ImageSelector.create(
                                activity,
                                ImageSelectorConfig(
                                    maxCount = 3 - selected.size,
                                    crop = false,
                                    targetType = MediaFilter.ImageVideo
                                )
                            )
                                .selectImages()
                        files.forEach {
                            // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. A file at or above
                            // it is skipped with a toast, and the rest are still added.
                            if(it.file.length()>=10*1024*1024){
                                showToast("文件过大，请上传小于10M的视频/图片。")
                                return@forEach
                            }

                            // Any mime type containing "video" counts as video. Everything else
                            // becomes an image.
                            if(it.mimeType.contains("video")){
                                selected.add(MediaType.Video to it.file)
                            }else{
                                selected.add(MediaType.Image to it.file)
                            }
                        }
                    }
                }
            }
        )

        lazyRow.items(
            count = selected.size,
            key = null,
            contentType = { null },
            itemContent = {
                val item = selected[it]
                when (item.first) {
                    MediaType.Image -> {
                        // remove drops the first equal pair only.
                        showImageItem(
                            file = item.second,
                            onDelete = { selected.remove(item) }
                        )

                    }

                    MediaType.Video ->
                        showVideoItem(
                            file = item.second,
                            onDelete = { selected.remove(item) }
                        )

                    else -> {}
                }
            }
        )
    }

}
