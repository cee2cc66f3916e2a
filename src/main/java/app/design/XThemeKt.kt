/*
 * Wraps content in a full-size Surface and swaps in a clipboard that reads nothing and drops
 * writes. When AppConfig.debug is true, it also provides null inspection tables and sets
 * inspection mode to false around the Surface. Otherwise, the same Surface is drawn without those
 * overrides.
 */
package app.design

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.tooling.LocalInspectionTables
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.AnnotatedString

import app.core.AppConfig

/**
 * Clipboard manager that holds no text and ignores writes.
 */
val noopClipboardManager = object : ClipboardManager {
    override fun getText(): AnnotatedString? = null
    override fun hasText(): Boolean = false
    // Writes are dropped, so text copied through LocalClipboardManager under this theme is lost.
    override fun setText(annotatedString: AnnotatedString) {
        // no-op
    }
}

@Composable
fun XTheme(
    content: @Composable () -> Unit
) {
    // This provider sits outside the debug check, so the no-op clipboard applies in both branches.
    CompositionLocalProvider(
        LocalClipboardManager provides noopClipboardManager
    ) {
        if (AppConfig.debug) {
            CompositionLocalProvider(
                LocalInspectionTables provides null,
                LocalInspectionMode provides false
            ) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    content()
                }
            }
        } else {
            Surface(
                modifier = Modifier.fillMaxSize(),
            ) {
                content()
            }
        }
    }
}
