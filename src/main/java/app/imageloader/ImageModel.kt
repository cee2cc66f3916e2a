/*
 * Closed set of load sources: none, a URL string, or a drawable resource id.
 */
package app.imageloader

import androidx.annotation.DrawableRes

sealed class ImageModel {

    class EmptyModel : ImageModel()

    class UrlModel(val url: String) : ImageModel()

    class ResourceModel(@DrawableRes val res: Int) : ImageModel()

}
