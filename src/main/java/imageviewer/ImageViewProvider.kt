package imageviewer

import app.gallery.viewer.Transformer

/**
 * 图片查看器的视图提供者，使用接口的默认实现
 */
class ImageViewProvider : Transformer
