/*
 * Hosts Compose UI inside a classic FrameLayout. Construction inflates a layout that holds a
 * ComposeView, and setContent passes a composable on to that view.
 */
package com.zalberia.xuance.feature.home.notice

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import app.home.IdResources
import app.home.LayoutResources

class NotificationComposeContainer(
    context: Context
) : FrameLayout(context, null, 0) {

    private val composeView: ComposeView

    init {
        View.inflate(context, LayoutResources.notification_compose_container, this)
        // This lookup must come after the inflate call, because the view exists only once the
        // layout is inflated.
        composeView = findViewById(IdResources.compose_view)
    }

    fun setContent(content: @Composable () -> Unit) {
        composeView.setContent { content() }
    }
}
