/*
 * Listener that ignores callbacks; the default listener for ShareTask.start.
 */
package share

class NoOpShareListener : ShareListener {
    override fun onStart() {

    }

    override fun onComplete() {

    }
}
