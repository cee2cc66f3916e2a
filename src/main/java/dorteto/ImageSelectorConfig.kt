package dorteto

/**
 * 图片选取参数
 * @param crop 是否让用户选取图片之后进行裁剪
 * @param compress 选择拍摄图片是否进行压缩
 */
class ImageSelectorConfig(
    val maxCount: Int,
    val crop: Boolean,
    val compress: Boolean = true,
    val targetType: MediaType = MediaType.Image,
)
