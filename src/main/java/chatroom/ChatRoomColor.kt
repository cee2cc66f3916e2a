package chatroom

/** Colours of the voice room's own screens (title gradient, input background). */
object ChatRoomColor {
    val titleGradientStart: Int get() = R.color.room_create_gradient_start
    val titleGradientSecond: Int get() = R.color.room_create_gradient_second
    val titleGradientThird: Int get() = R.color.room_create_gradient_third
    val titleGradientEnd: Int get() = R.color.room_create_gradient_end
    val inputBackground: Int get() = R.color.room_input_background
}
