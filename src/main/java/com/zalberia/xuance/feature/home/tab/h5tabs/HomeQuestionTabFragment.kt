/*
 * Question home tab: before the web presenter is built, it inflates a back button into the content
 * view's stub and makes it switch the home tab to Main, then hands off to the parent's setup.
 */
package com.zalberia.xuance.feature.home.tab.h5tabs

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import dagger.hilt.android.AndroidEntryPoint
import app.home.IdResources
import app.home.LayoutResources
import app.home.tabs2.HomeNavigator
import app.home.tabs2.HomeTab
import javax.inject.Inject
import presenter.Presenter
import pressfeedback.applyPressScale
import app.monitor.setDuplicateClickListener

/**
 * 问答Tab页面
 */
@AndroidEntryPoint
class HomeQuestionTabFragment : Hilt_HomeQuestionTabFragment() {

    @Inject
    lateinit var homePlugin: HomeNavigator

    override suspend fun initPresenter(
        contentView: View,
        extraInjector: MutableMap<String, Any>
    ): Presenter {
        // The layout must be set before inflate(), and a ViewStub inflates only once, so this runs
        // once per content view.
        val stub = contentView.findViewById<View>(IdResources.backStub) as ViewStub
        stub.layoutResource = LayoutResources.questionBackLayout
        val view: ImageView = stub.inflate().findViewById(IdResources.backIcon)
        view.applyPressScale()
        view.setDuplicateClickListener {
            // createTabSwitcher can return null, and then the click does nothing.
            homePlugin.createTabSwitcher(this@HomeQuestionTabFragment)?.setTab(
                "QuestionTabBack", HomeTab.Main
            )
        }
        return super.initPresenter(contentView, extraInjector)
    }
}
