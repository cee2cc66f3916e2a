/*
 * Composable wrapper that draws one drawable resource, chosen at construction, stretched to fill
 * its parent.
 */
package app.home.tab

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/**
 * 图片内容组件
 * 显示图片并填充父容器
 * 
 * @param imageRes 图片资源ID
 */
class ImageContent(private val imageRes: Int) {
    /**
     * 图片内容组件
     * 显示图片并填充父容器
     */
    @Composable
    fun Content() {
        // The accessibility description is the same fixed text whatever imageRes is passed.
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = "奇遇盲盒",
            modifier = Modifier.fillMaxSize()
        )
    }
}
