// Stand-in for PictureSelector's LocalMedia (see basic/PictureSelector): a picked file's path (a uri string),
// name, MIME type and crop output path.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String fileName;
    private String mimeType;
    private String cutPath;

    public LocalMedia(String path, String fileName, String mimeType) {
        this.path = path;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }
}
