/*
 * Gets the media the user picks from ImageSelector, limited to images and videos and to the slots
 * left under three. It appends each picked file to files as a Video or Image pair, chosen by mime
 * type. Files of 10 MiB or more are skipped and a toast is shown instead.
 */
package app.chatroom.pop

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.fragment.app.FragmentActivity
import java.io.File
import app.toast.showToast
import dorteto.ImageSelector
import dorteto.ImageSelectorConfig

class PickMediaCoroutine constructor(
    private val activity: FragmentActivity,
    private val files: SnapshotStateList<Pair<MediaType, File>>,
) {

    suspend operator fun invoke() {
        val selectedMediaList = ImageSelector.createSelector(
            activity,
            ImageSelectorConfig(
                maxCount = 3 - files.size,
                crop = false,
                targetType = dorteto.MediaType.ImageVideo,
            )
        ).selectImages()
        selectedMediaList.forEach {
            val file: File = it.file
            // 10 * 1024 * 1024 is 10485760 bytes; a file of exactly that size is rejected because
            // the test is strict.
            if(file.length() < 10 * 1024 * 1024){
                // Any mime type not starting with video is stored as Image.
                if (it.mimeType.startsWith("video")) {
                    files.add(Pair(MediaType.Video, file))
                } else {
                    files.add(Pair(MediaType.Image, file))
                }
            }else{
                // Shown once for each oversized file, so several large picks give several toasts.
                showToast("\u6587\u4ef6\u8fc7\u5927\uff0c\u8bf7\u4e0a\u4f20\u5c0f\u4e8e10M\u7684\u89c6\u9891/\u56fe\u7247\u3002")
            }
        }
    }
}
