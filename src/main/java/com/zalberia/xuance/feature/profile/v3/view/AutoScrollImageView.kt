/*
 * Draws a bitmap scaled to the view's width and, when the scaled image is taller than the view,
 * scrolls it down and back up by scrollSpeed view pixels per frame. setBitmap stores the image,
 * resets loopCount and sets animating. Each onDraw paints at scrollOffset, then calls
 * advanceScroll, which moves the offset, flips direction at either end and posts the next frame
 * until animating turns false.
 */
package com.zalberia.xuance.feature.profile.v3.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class AutoScrollImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface AnimationListener {
    }

    private var bitmap: Bitmap? = null
    /**
     * Distance in view pixels that the image is shifted up; 0 shows its top edge.
     */
    private var scrollOffset = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var scrollSpeed = 2f
    /**
     * 1 scrolls down (the offset grows), -1 scrolls up.
     */
    private var direction = 1
    private var loopCount = 0  // 已完成的滚动次数，达到 3 时停止动画
    private var animating = false  // 控制动画是否正在执行

    // 设置动画监听（当前不保存监听器）
    fun setAnimationListener(listener: AnimationListener) {
    }

    // 设置一个 Bitmap 来显示
    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        loopCount = 0
        animating = true
        invalidate()  // 重绘
    }

    // 设置动画的滚动速度（像素每帧）
    fun setScrollSpeed(speed: Float) {
        scrollSpeed = speed
    }

    // 处理滚动逻辑
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = bitmap ?: return
        val width = width  // 视图的宽
        val height = height  // 视图的高

        if (width <= 0 || height <= 0) {
            return  // 返回如果宽度或高度无效
        }

        // 计算原始缩放比例，保持图片宽度不变，根据图片宽高比缩放
        val scaleX = width.toFloat() / bitmap.width
        val scaledHeight = (bitmap.height * scaleX).toInt()  // 缩放后的高度

        canvas.save()  // 保存当前画布的状态

        // 设置缩放后的绘制区域，保持图片宽度充满 View 的宽度
        canvas.scale(scaleX, scaleX)

        // 绘制图片，根据滚动的偏移量绘制图片的裁剪部分
        canvas.drawBitmap(bitmap, 0f, -scrollOffset / scaleX, paint)

        // 如果需要拼接显示第二个图片（在图片滚动过程中）
        if (scaledHeight > height) {
            if (direction == 1) {
                // 在图片向下滚动时，拼接显示第二个图片
                if (scrollOffset + height > scaledHeight) {
                    canvas.drawBitmap(bitmap, 0f, -scrollOffset / scaleX + scaledHeight / scaleX, paint)
                }
            } else {
                // 在图片向上滚动时，拼接显示第二个图片
                if (scrollOffset < 0) {
                    canvas.drawBitmap(bitmap, 0f, (-scrollOffset + scaledHeight) / scaleX, paint)
                }
            }
        }

        canvas.restore()  // 恢复画布的状态

        // 启动持续的下一帧绘制，确保平滑滚动
        if (animating && scaledHeight > height) {
            advanceScroll(scaledHeight, height)  // 更新滚动位置
        }
    }

    // 动画控制逻辑，控制图片上下滚动
    private fun advanceScroll(scaledHeight: Int, height: Int) {
        // Runs after each frame is drawn, so the new offset shows on the next frame.
        if (direction == 1) {
            // 向下滚动
            scrollOffset += scrollSpeed
            // The bottom limit is where the image's bottom meets the view's bottom; with
            // scaledHeight 3000 and a 1920-high view, it is 1080.
            if (scrollOffset >= scaledHeight - height) {
                direction = -1  // 反向滚动
                loopCount++  // 完成一次滚动
            }
        } else {
            // 向上滚动
            scrollOffset -= scrollSpeed
            if (scrollOffset <= 0) {
                loopCount++  // 完成一次滚动
                // 如果完成三次，停止动画
                if (loopCount >= 3) {
                    // loopCount rises at both ends, so from 0 it reads 1, 2, 3, then 4 back at the
                    // top, which ends the animation after two full down-and-up passes; the offset
                    // can stop slightly below 0.
                    animating = false  // 停止动画
                    return
                } else {
                    direction = 1  // 恢复为向下滚动
                }
            }
        }

        // 请求重绘，确保平滑滚动
        postInvalidateOnAnimation()
    }
}
