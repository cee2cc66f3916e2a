/*
 * Attaches tab content into a container for an activity and a message.
 */
package app.home.tabs2

import android.app.Activity
import android.view.ViewGroup
import im.biz.IMBizMessage

interface TabContainerLoader {
    fun attach(activity: Activity, container: ViewGroup, message: IMBizMessage)
}
