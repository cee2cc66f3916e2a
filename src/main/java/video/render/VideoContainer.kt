/*
 * Declares a video render view contract: attach to and detach from a parent ViewGroup, register
 * size, status and playback listeners, resume, and release rendering resources.
 */
package video.render

import android.view.ViewGroup
import app.callback.ChannelListener
import app.callback.StatusListener
import app.render.VideoSource

interface VideoContainer {
    // 挂载和移除渲染视图
    fun attach(parentLayout: ViewGroup)
    fun detach(parentLayout: ViewGroup)

    // 设置监听器
    fun setSizeListener(listener: ChannelListener)

    // 设置状态回调接口
    fun setCallback(callback: StatusListener)

    // 设置视频数据源监听器
    fun setPlaybackListener(listener: VideoSource)

    // 释放渲染资源
    fun release()

    fun resume()
}
