/*
 * Media to share: a local path, or a remote source with mutable url.
 */
package share

sealed class MediaSource(val description: String?) {

    class LocalMediaSource(val path: String) : MediaSource("local:$path")

    class RemoteMediaSource protected constructor() : MediaSource(null) {
        var url: String? = null
    }

}
