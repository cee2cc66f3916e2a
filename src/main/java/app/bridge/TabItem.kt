package app.bridge

import androidx.annotation.DrawableRes
import app.home.tabs2.HomeTab

/**
 * Tab 项
 *
 * @property type Tab 类型
 * @property title 标题
 * @property imageRes 未选中图标
 * @property imageResSelected 选中图标
 * @property imageResActivated 激活状态图标
 */
class TabItem(
    val type: HomeTab,
    val title: String,
    @DrawableRes val imageRes: Int,
    @DrawableRes val imageResSelected: Int,
    @DrawableRes val imageResActivated: Int
)
