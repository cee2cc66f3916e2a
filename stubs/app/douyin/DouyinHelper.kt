// Stand-in for the Douyin channel's launch-attribution SDK hook (an ad-attribution service, not rebuilt): records nothing.
package app.douyin

import android.app.Activity
import android.content.Context

object DouyinHelper {
    fun onLaunch(context: Context, activity: Activity) {
    }
}
