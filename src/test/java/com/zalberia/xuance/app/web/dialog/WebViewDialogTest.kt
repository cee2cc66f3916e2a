package com.zalberia.xuance.app.web.dialog

import android.os.Looper
import app.config2.AppEnvironment
import app.core.AppContextHolder
import app.dialog4.DialogListenerAdapter
import app.webview.WebViewStartParamsBuilder
import com.soltevel.component.dialog.normal.NormalDialogComponent
import com.soltevel.component.startHost
import com.soltevel.component.webview.WebViewStartParams
import com.zalberia.xuance.app.tasks.InitWebRunnable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The H5 pop-up: the dialog puts the H5 page in its container; the page's close (the listener's onShow) closes it. */
@RunWith(RobolectricTestRunner::class)
class WebViewDialogTest {

    @Test
    fun h5DialogHostsThePageAndClosesWhenThePageAsks() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        InitWebRunnable().run()
        val activity = startHost().get()
        val url = AppEnvironment.current().h5BizHost + "/#/box"
        val events = mutableListOf<String>()
        WebViewDialog.show(activity, WebViewStartParamsBuilder(url).build(), object : DialogListenerAdapter() {
            override fun onShow() { events += "close" }
        })
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.findFragmentByTag("webViewFragment") as NormalDialogComponent
        assertTrue(dialog.dialog!!.isShowing)
        val page = dialog.childFragmentManager.findFragmentByTag("web_dialog") as DialogH5Fragment
        assertEquals(url, WebViewStartParams.fromBundle(page.arguments).url)
        assertTrue(page.isRealVisible()) // its parent, the dialog, is no BaseFragment

        // closeWebview calls the page's dialog listener: the caller hears it and the dialog goes
        page.listener!!.onShow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("close"), events)
        assertFalse(dialog.isAdded)
    }
}
