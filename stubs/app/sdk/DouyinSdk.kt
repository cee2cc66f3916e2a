// Stand-in for the Douyin channel's attribution SDK (an ad-attribution service, not rebuilt): init does nothing.
package app.sdk

import android.app.Activity
import android.content.Context

class DouyinSdk private constructor() {
    fun init(context: Context, activity: Activity) {
    }

    companion object {
        val instance = DouyinSdk()
    }
}
