/*
 * Builds share tasks; returning null makes ShareDispatcher return UnknownPlatformTask.
 */
package share

import androidx.fragment.app.FragmentActivity

interface ShareTaskFactory {

    fun <Act : FragmentActivity> createTask(shareContent: ShareContent, activity: Act): ShareTask?

}
