package ui.gradient

/**
 * gradient direction.
 */
enum class GradientDirection {
    /**
     * 水平方向
     */
    Horizontal,

    /**
     * 左上到右下
     */
    TopLeftToRightBottom,

    /**
     * 垂直方向
     */
    Vertical;

}
