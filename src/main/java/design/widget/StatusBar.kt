package design.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.design.AppColors

/** Takes up the height of the status bar, so content below starts under it. */
@Composable
fun StatusBar(modifier: Modifier = Modifier) {
    Spacer(modifier.fillMaxWidth().windowInsetsTopHeight(WindowInsets.statusBars))
}

/** The status bar's area filled with the page background. */
@Composable
fun StatusBarBackground() {
    StatusBar(Modifier.background(AppColors.background()))
}
