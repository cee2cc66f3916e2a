/*
 * Two image source options, a camera or an album.
 */
package app.dialog.option

enum class ImageSource {
    Camera,
    Album
}
