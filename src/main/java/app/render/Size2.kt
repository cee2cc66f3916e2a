package app.render

/**
 * 视频尺寸
 */
class Size2(val videoWidth: Int, val videoHeight: Int)
