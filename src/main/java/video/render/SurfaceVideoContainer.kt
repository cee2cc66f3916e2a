/*
 * Adds a way to give a VideoContainer an Android Surface to render into.
 */
package video.render

import android.view.Surface

interface SurfaceVideoContainer : VideoContainer {
    // 设置用于渲染的Surface
    fun setSurface(surfaceView: Surface)
}
