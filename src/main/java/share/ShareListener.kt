/*
 * Callbacks a share task reports at start and at completion.
 */
package share

interface ShareListener {

    fun onStart()

    fun onComplete()

}
