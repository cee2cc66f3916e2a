package app.scope

/** Where a dragged float window settles: RESULT_HORIZONTAL moves it to the nearer left or right edge on release. */
enum class SidePattern {
    RESULT_HORIZONTAL,
}
