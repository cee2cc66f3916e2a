/*
 * Holds shared lazy-list item content: an 8 dp vertical spacer, and a 50 dp full-width row that
 * centres a 36 dp circular progress indicator.
 */
package chat.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Because these lambdas are vals of an object, each is built once and every access returns the
 * same instance, so callers that pass them as item content reuse one reference.
 */
internal object ChatMessageListSingletons {
  val itemSpacerLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(8.dp))
  }
  
  val flippedItemLoaderLambda: @Composable LazyItemScope.() -> Unit = {
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .height(50.dp),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Center,
    ) {
      CircularProgressIndicator(
        modifier = Modifier.size(36.dp)
      )
    }
  }
}
