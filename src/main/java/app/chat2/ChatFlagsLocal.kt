/*
 * Compose local that falls back to ChatFeatureFlags with both flags off when nothing is provided.
 */
package app.chat2

import androidx.compose.runtime.staticCompositionLocalOf

val LocalChatFlags = staticCompositionLocalOf { ChatFeatureFlags() }
