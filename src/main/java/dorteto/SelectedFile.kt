package dorteto

import java.io.File

/**
 * A picked image and its MIME type. These bridges read only file.
 */
class SelectedFile(val file: File, val mimeType: String)
