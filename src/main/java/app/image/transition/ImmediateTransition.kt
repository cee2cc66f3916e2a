/*
 * Applies a loaded image result to its target at once, with no animation. A success result goes to
 * onDrawableAttached, an error result goes to onDrawableChanged, and any other result leaves the
 * target unchanged.
 */
package app.image.transition

import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

class ImmediateTransition(
    private val target: TransitionTarget,
    private val result: ImageResult
) : Transition2
{
    override fun transition() {

        if (result is SuccessResult)
        {
            target.onDrawableAttached(result.drawable)
        }
        else if (result is ErrorResult)
        {
            target.onDrawableChanged(result.drawable)
        }
    }

    class ImmediateFactory : Transition2.Factory
    {
        override fun create(target: TransitionTarget, result: ImageResult): Transition2
        {
            return ImmediateTransition(target, result)
        }

        // Every ImmediateFactory equals every other, so they all act as one factory.
        override fun equals(other: Any?) = other is ImmediateFactory
        override fun hashCode() = this::class.hashCode()
    }
}
