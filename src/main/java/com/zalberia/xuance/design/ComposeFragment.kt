/*
 * Gives a PresenterFragment whose view comes from a fixed layout holding a ComposeView, which a
 * subclass fills by implementing ComposeContent.
 */
package com.zalberia.xuance.design

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.soltevel.mvp.PresenterFragment
import presenter.Presenter
import res.LayoutIds
import res.ViewIds

/**
 * 界面内容由 [ComposeContent] 提供的 Fragment。
 */
abstract class ComposeFragment : PresenterFragment() {

    @Composable
    abstract fun ComposeContent()

    override fun getLayoutResId(): Int {
        return LayoutIds.composeFragment
    }

    override suspend fun initPresenter(contentView: View, extraInjector: MutableMap<String, Any>): Presenter {
        // The Compose content is set while the presenter is being built, and the fragment then
        // returns an empty Presenter.
        contentView.findViewById<ComposeView>(ViewIds.composeView).setContent {
            ComposeContent()
        }
        return Presenter()
    }
}
