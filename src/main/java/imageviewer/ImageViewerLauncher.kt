/*
 * Opens the image preview dialog for a list of ImageItems. A fragment factory and a tap listener
 * share one mutable weak reference. The factory stores the fragment it creates, and the listener
 * reads it to close that fragment.
 */
package imageviewer

import android.content.Context

import app.gallery.ImageViewerBuilder

import com.zalberia.xuance.design.component.imagepreview.AppImageViewerDialogFragment

import app.gallery.viewer.SimpleDataProvider

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

/**
 * 图片预览启动器
 * 封装了预览组件的构造和初始化细节
 */
object ImageViewerLauncher {

    /**
     * 显示图片列表
     * @param context 上下文
     * @param imageList 图片列表
     * @param initialIndex 初始显示的图片索引
     */
    fun showImages(
        context: Context,
        imageList: List<ImageItem>,
        initialIndex: Int
    ) {
        // An empty list shows nothing. An out-of-range index falls back to the first image: with
        // three images and index 5, getOrNull returns null.
        if (imageList.isEmpty()) return

        // 获取初始图片项，确保索引有效
        val initialItem = imageList.getOrNull(initialIndex) ?: imageList.first()

        // 创建一个用于保存 DialogFragment 弱引用的引用
        val weakDialogFragmentRef = Ref.ObjectRef<WeakReference<AppImageViewerDialogFragment?>>()
        // The reference starts empty, so the tap listener finds no fragment until the factory
        // builds one.
        weakDialogFragmentRef.element = WeakReference(null)

        // 创建数据提供者
        val data = SimpleDataProvider(initialItem, imageList)
        // 创建图片加载器
        val loader = ImageItemLoader()
        // 构建预览 Dialog
        ImageViewerBuilder(context, loader, data, ImageViewProvider())
            .setDialogFactory(ImageViewerFragmentFactory(weakDialogFragmentRef))
            .setViewHolderCustomizer(PhotoTapDismissListener(weakDialogFragmentRef))
            .show()
    }
}
