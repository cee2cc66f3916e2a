package app.image.transition

import androidx.annotation.MainThread
import coil.request.ImageResult

interface Transition2 {

    /**
     * Must be called on the main thread.
     */
    @MainThread
    fun transition()

    /** A factory class that creates [Transition2] instances. */
    interface Factory {

        // May return a different Transition2 than its own type, as CrossfadeFactory does.
        fun create(target: TransitionTarget, result: ImageResult): Transition2

        companion object {
            /**
             * A [Factory] that creates [ImmediateTransition] implementations.
             * All transitions are effectively treated as "none".
             */
            @JvmField
            val NONE: Factory = ImmediateTransition.ImmediateFactory()
        }
    }

}
