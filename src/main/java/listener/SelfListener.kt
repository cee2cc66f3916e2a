package listener

/**
 * Called back by a component when it acts on itself (a slide-bottom sheet once it has slid away).
 */
fun interface SelfListener {
    fun onAction()
}
