/*
 * Pairs an activity with whether it was just resumed or paused.
 */
package app.activity

import android.app.Activity

class ActivityEvent(
    val activity: Activity,
    val resumed: Boolean,
)
