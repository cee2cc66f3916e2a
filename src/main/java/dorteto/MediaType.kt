/*
 * Media kinds a selector can target, each mapped to the picture library's mime-type constant by
 * the companion extension.
 */
package dorteto

import com.luck.picture.lib.config.SelectMimeType

enum class MediaType{
    Image,
    Video,
    ImageVideo;

    companion object {
        fun MediaType.toSelectMimeType():Int {
            return when(this){
                Image -> SelectMimeType.ofImage()
                Video -> SelectMimeType.ofVideo()
                ImageVideo -> SelectMimeType.ofAll()
            }
        }
    }
}
