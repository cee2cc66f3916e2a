package app.image.transition

import coil.drawable.CrossfadeDrawable
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult
import coil.decode.DataSource

/**
 * A [Transition2] that cross fades between the [target]'s current drawable
 * and the [ImageResult.drawable].
 */
class CrossfadeTransition(
    private val target: TransitionTarget,
    private val result: ImageResult,
    /** The duration of the transition animation in milliseconds. */
    val durationMillis: Int,
    /** Forwarded to the [CrossfadeDrawable]. */
    val preferExactIntrinsicSize: Boolean
) : Transition2 {

    init {
        // Checked here as well, so direct construction also rejects zero or negative durations.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    /**
     * Hands a [CrossfadeDrawable] from the target's current drawable to the result's drawable
     * over to the [target].
     */
    override fun transition()
    {
        val resultDrawable = result
        val startDrawable = target.drawable
        // fadeStart is false only for a SuccessResult with isPlaceholderCached set.
        val drawable = CrossfadeDrawable(
            start = startDrawable,
            end = resultDrawable.drawable,
            scale = result.request.scale,
            durationMillis = durationMillis,
            fadeStart = result !is SuccessResult || !result.isPlaceholderCached,
            preferExactIntrinsicSize = preferExactIntrinsicSize
        )
        // The same split as ImmediateTransition, but both branches get the crossfade drawable.
        if (result is SuccessResult)
        {
            target.onDrawableAttached(drawable)
        }
        else if (result is ErrorResult)
        {
            target.onDrawableChanged(drawable)
        }
    }

    /** A [Transition2.Factory] that creates [CrossfadeTransition] instances. */
    class CrossfadeFactory @JvmOverloads constructor(
        private val durationMillis: Int = 100,
        private val preferExactIntrinsicSize: Boolean = false
    ) : Transition2.Factory
    {
        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, result: ImageResult): Transition2
        {
            // Error and other results never crossfade and get an immediate transition.
            if (result !is SuccessResult)
                return Transition2.Factory.NONE.create(target, result)

            // Return a 'none' transition if this request loaded from the memory cache.
            if (result.dataSource == DataSource.MEMORY_CACHE)
                return Transition2.Factory.NONE.create(target, result)

            return CrossfadeTransition(
                target,
                result,
                durationMillis,
                preferExactIntrinsicSize
            )
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is CrossfadeFactory &&
                    durationMillis == other.durationMillis &&
                    preferExactIntrinsicSize == other.preferExactIntrinsicSize
        }

        // Uses the same fields as equals. Example: (100, false) gives 3100 + 1237 = 4337.
        override fun hashCode() = durationMillis * 31 + preferExactIntrinsicSize.hashCode()
    }
}
