package app.imageloader

/** Why an image load failed; listeners get it in onFailed. */
class ImageLoadException(message: String) : Exception(message)
