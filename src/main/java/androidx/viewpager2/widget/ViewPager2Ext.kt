/*
 * Extends ViewPager2 with access to its inner RecyclerView and with an animated page jump whose
 * duration and curve the caller chooses. The jump scrolls the RecyclerView by pixel deltas taken
 * from a ValueAnimator. When the animation ends, it hands the final position to setCurrentItem and
 * posts requestTransform. The file sits in the ViewPager2 package so it can reach mRecyclerView
 * and requestTransform.
 */
package androidx.viewpager2.widget

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.animation.PathInterpolator
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

object ViewPager2Ext {

    /**
     * 拿到RecyclerView实例
     * @return RecyclerView
     */
    val ViewPager2.recyclerView: RecyclerView?
        get() = mRecyclerView

    /**
     * 带动画的跳转
     * @param index 要跳转的页数
     * @param duration 动画时长
     * @param interpolator 动画插值器 默认为：PathInterpolator(0.8f, 0.0f, 0.35f, 1.0f)
     * @param pageWidth 要滚动到的宽度，默认为 viewpager的宽度-paddingLeft-paddingRight
     */
    fun ViewPager2.setCurrentWithAnim(
        index: Int,
        duration: Long,
        interpolator: TimeInterpolator = PathInterpolator(0.8f, 0.0f, 0.35f, 1.0f),
        pageWidth: Int = width - paddingLeft - paddingRight
    ): Animator {
        //计算坐标差
        val scrollPixels: Int = pageWidth * (index - currentItem)
        // 开始滚动
        val anim = ValueAnimator.ofInt(0, scrollPixels)
        // Holds the last animated value so each frame scrolls only by the change since the
        // previous frame. For example, a 1000-pixel page jumping from item 1 to item 3 animates 0
        // to 2000, and values 0, 300, 750 scroll by 300 and then by 450.
        val previousValue = Ref.IntRef()
        val recycler: RecyclerView? = recyclerView
        anim.addUpdateListener { valueAnimator ->
            val currentValue = valueAnimator.animatedValue as Int
            val currentPixels = (currentValue - previousValue.element).toFloat()
            recycler?.scrollBy(currentPixels.toInt(), 0)
            previousValue.element = currentValue
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            // Android also calls end listeners after cancel, so cancelling the returned animator
            // still moves the pager to index.
            override fun onAnimationEnd(animation: Animator) {
                setCurrentItem(index, true)
                post {
                    requestTransform()
                }
            }
        })
        anim.interpolator = interpolator
        anim.duration = duration
        anim.start()
        return anim
    }
}
