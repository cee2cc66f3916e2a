// Stand-in for PictureSelector's LocalMedia (io.github.lucksiege:pictureselector, not served): a picked file's path, name, mime type and cropped copy.
package com.luck.picture.lib.entity

class LocalMedia(var path: String = "", var fileName: String = "", var mimeType: String = "", var cutPath: String = "")
