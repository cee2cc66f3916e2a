package listeners

/** Asked on Back; returning true consumes the press. */
fun interface BackPressListener {
    fun onBackPress(): Boolean
}
