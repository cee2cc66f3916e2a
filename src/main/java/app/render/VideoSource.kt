package app.render

/** The video data source that a [video.render.VideoContainer] is told about; nothing renders through it yet. */
interface VideoSource

/** One render update that [app.callback.ChannelListener.onUpdate] delivers. */
interface RenderUpdate
