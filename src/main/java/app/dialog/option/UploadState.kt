/*
 * Idle carries no data; Uploaded pairs a local file path with its uploaded URL.
 */
package app.dialog.option

sealed class UploadState {
    object Idle : UploadState() {

    }

    class Uploaded(val filePath: String, val uploadedUrl: String) : UploadState()
}
