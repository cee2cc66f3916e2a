/*
 * Holds either a loaded value of type T or the ImageLoadException that replaced it.
 */
package app.image

import app.imageloader.ImageLoadException

sealed class ImageResult<T>{
    class ImageSuccess<T>(val result:T):ImageResult<T>()
    class ImageError<T>(val e:ImageLoadException):ImageResult<T>()
}
