/*
 * A viewer photo entry holding an id and a URL, with item type 1.
 */
package imageviewer

import app.gallery.viewer.Photo

/**
 * 图片项实体类
 */
class ImageItem(
  val imageId: Long,
  val imageUrl: String,
) : Photo {
  override fun itemType(): Int =
    // 图片类型
    1

  override fun id(): Long = imageId
}
