/*
 * Shows a one-time new-user guide over the splash view. A coroutine started in onAttach waits for
 * the first Dismiss on the shared flow. It then inflates the stub and fills it with a gradient
 * background, a partly highlighted title and the body text. Next it starts a muted, looping video
 * once the surface is valid, records that the guide was shown, and runs a timed fade sequence that
 * emits Finish at its end. guideEvent and activity must be assigned before attach, and
 * onViewAttached must run before Dismiss arrives, because inflateGuide reads the lateinit
 * guideStub. The player exists only while the video surface does and is also released on detach.
 */
package app.splash

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import app.core.ResourceHelper
import drawable.shape
import app.home.ColorTokens
import app.home.HomeConfig
import app.home.HomeUtils
import app.home.IdResources
import app.monitor.addUpdateBlock
import app.monitor.ifEmptyOr
import app.monitor.launchOnMain
import app.monitor.showView
import com.soltevel.component.activity.BaseActivity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import presenter.Presenter

class SplashGuidePresenter : Presenter() {
    /**
     * Must be assigned before onAttach collects it; the same flow carries Dismiss in and Finish
     * out.
     */
    lateinit var guideEvent: MutableSharedFlow<GuideEvent>

    /**
     * Used as the context for building the ExoPlayer.
     */
    lateinit var activity: BaseActivity
    /**
     * Holds the view found in onViewAttached; inflateGuide only proceeds when it is a ViewStub.
     */
    private lateinit var guideStub: View
    /**
     * Like the two text views below, assigned only by inflateGuide from the inflated layout.
     */
    private lateinit var surfaceView: SurfaceView

    private lateinit var titleView: TextView
    private lateinit var contentView: TextView

    /**
     * Non-null only between startPlayer and releasePlayer.
     */
    private var player: ExoPlayer? = null
    /**
     * Kept so a running sequence can be cancelled on detach or before a new one starts.
     */
    private var fadeAnimator: Animator? = null

    override fun onAttach() {
        super.onAttach()
        bindJob(
            launchOnMain {
                // Suspends until a Dismiss arrives; a Finish seen first is skipped rather than
                // ending the wait.
                guideEvent.first { it is GuideEvent.Dismiss }
                // Inflation must come first because attachSurface reads surfaceView from the
                // inflated layout.
                inflateGuide()
                attachSurface()
                HomeConfig.isNewUserGuideShown = true
                startFadeAnimation()
            }
        )
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        guideStub = view.findViewById<View>(IdResources.splash_guide_stub)
    }

    private fun inflateGuide() {
        // Returns without inflating when the view is not a ViewStub.
        val stub = guideStub as? ViewStub ?: return
        val guideRoot = stub.inflate()
        surfaceView = guideRoot.findViewById<SurfaceView>(IdResources.guide_video)
        titleView = guideRoot.findViewById<TextView>(IdResources.guide_title)
        contentView = guideRoot.findViewById<TextView>(IdResources.guide_content)

        val bgView = guideRoot.findViewById<View>(IdResources.guide_background)
        bgView.background = shape {
            gradient {
                colors = intArrayOf(
                    ResourceHelper.getColor(ColorTokens.GradientStart),
                    ResourceHelper.getColor(ColorTokens.GradientEnd),
                )
                // The orientation belongs to the enclosing shape, not to the gradient
                this@shape.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            }
        }
        // The span starts after "Hi\n" (3 chars) and the next 4-char phrase, so length is 7 and
        // the color covers offsets 7 to 11, only the last appended phrase.
        val fullTitle =
            SpannableStringBuilder().apply {
                append("Hi\n")
                append("欢迎来到")
                val colorSpan = ForegroundColorSpan(ResourceHelper.getColor(ColorTokens.Highlight))
                // Captured before the append so it marks where the highlighted text begins.
                val length = length
                append("示例乐园")
                // With INCLUSIVE_EXCLUSIVE, text later inserted at the span's start takes the
                // color, while text added at its end does not.
                setSpan(colorSpan, length, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        // Wrapping in SpannedString stores an immutable copy instead of the builder.
        titleView.text = SpannedString(fullTitle)

        // trimIndent strips the shared leading indentation, leaving one phrase per line.
        val subTitle = """
            在这里
            您可以解读专属星座的轨迹密码
            发现性格与环境间的隐秘联系
            沿着个人能量的流转
            开启一段心灵旅程
            ...
        """.trimIndent()
        contentView.text = subTitle
        guideStub = stub
        stub.showView()
    }

    @OptIn(UnstableApi::class)
    private fun startPlayer() {
        val exoPlayer = ExoPlayer.Builder(activity).build()
        // Fills the view and crops the video's overflow instead of letterboxing it.
        exoPlayer.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        // Loops forever with no sound, so the video acts as a silent background.
        exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
        exoPlayer.volume = 0f
        val mediaItem =
            MediaItem.fromUri("asset:///home_guide.mp4")
        exoPlayer.setMediaItem(mediaItem)
        // Errors are only logged; playback is not retried.
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                HomeUtils.logHomeMessage("guide play error:${error.message.ifEmptyOr { "unknown" }}")
            }
        })
        exoPlayer.prepare()
        exoPlayer.play()
        player = exoPlayer
    }

    /**
     * Calling this with no player is a no-op; clearing the field keeps later calls from touching a
     * released player.
     */
    private fun releasePlayer() {
        player?.stop()
        player?.release()
        player = null
    }

    private fun attachSurface() {
        val surfaceHolder = surfaceView.holder
        // If the surface is already valid when the guide appears, playback starts at once, since
        // no surfaceCreated call may come for it.
        if (surfaceHolder.surface != null && surfaceHolder.surface.isValid) {
            startPlayer()
            player?.setVideoSurface(surfaceHolder.surface)
        }
        // Later surface recreation, such as returning from the background, builds a fresh player
        // through surfaceCreated.
        surfaceHolder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                startPlayer()
                player?.setVideoSurface(holder.surface)
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
                // do nothing
            }

            // The player is released together with its surface so it never renders into a
            // destroyed one.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                releasePlayer()
            }
        })
    }

    override fun onDetach() {
        super.onDetach()
        releasePlayer()
        // Cancelling here stops listeners from touching the views or emitting Finish after detach.
        fadeAnimator?.cancel()
    }

    private fun startFadeAnimation() {
        // Cancelling any earlier sequence keeps two sets of animators from writing the same alpha
        // values.
        fadeAnimator?.cancel()
        fadeAnimator =
            AnimatorSet().apply {
                // Timeline: 200 ms pause, 800 ms title fade-in, 200 ms pause, 800 ms content
                // fade-in, then a 400 ms hold, so Finish is emitted about 2400 ms after start; the
                // listener-less animators act purely as delays.
                playSequentially(
                    ValueAnimator.ofFloat(0f, 1f).apply { duration = 200 },
                    ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = 800
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                                // Made visible at alpha 0 so the title doesn't flash at full
                                // opacity before the first update.
                                titleView.showView()
                                titleView.alpha = 0f
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                // do nothing
                            }

                            override fun onAnimationCancel(animation: Animator) {
                                // do nothing
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                                // do nothing
                            }
                        })
                        // The update block receives the animated Float as this, so alpha follows 0
                        // to 1 over 800 ms.
                        addUpdateBlock<Float> {
                            titleView.alpha = this
                        }
                    },
                    ValueAnimator.ofFloat(0f, 1f).apply { duration = 200 },
                    ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = 800
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                                // Same reveal as the title: visible but transparent until the fade
                                // drives alpha up.
                                contentView.showView()
                                contentView.alpha = 0f
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                // do nothing
                            }

                            override fun onAnimationCancel(animation: Animator) {
                                // do nothing
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                                // do nothing
                            }
                        })
                        addUpdateBlock<Float> {
                            contentView.alpha = this
                        }
                    },
                    ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = 400
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                                // do nothing
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                // tryEmit does not suspend, so whether Finish is delivered depends
                                // on the flow's buffer and current subscribers; the result is
                                // ignored.
                                guideEvent.tryEmit(GuideEvent.Finish)
                            }

                            override fun onAnimationCancel(animation: Animator) {
                                // do nothing
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                                // do nothing
                            }
                        })
                    },
                )
                start()
            }
    }
}
