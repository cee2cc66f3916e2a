package imageviewer

import e3.e_2

/**
 * 图片项实体类
 */
class ImageItem(
  val imageId: Long,
  val imageUrl: String,
) : e_2 {
  override fun b(): Int =
    // 图片类型
    1

  override fun id(): Long = imageId
}
