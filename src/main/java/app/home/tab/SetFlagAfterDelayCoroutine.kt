/*
 * Suspending block that LaunchRefreshAction runs as a child job: after 300 ms it sets the flag to
 * true, unless the job is cancelled first.
 */
package app.home.tab

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class SetFlagAfterDelayCoroutine(private val flag: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        delay(300)
        flag.value = true
    }
}
