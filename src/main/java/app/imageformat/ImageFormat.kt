package app.imageformat

/** Bitmap format preferred when decoding. */
enum class ImageFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565,
}
