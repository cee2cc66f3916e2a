package app.dialog.option

import android.content.Context
import android.widget.ImageView
import coil.load
import com.luck.picture.lib.engine.ImageEngine

/** The picker's image engine: loads its thumbnails with the app's Coil. */
object PictureImageEngine : ImageEngine {
    fun create(): ImageEngine = this

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        imageView.load(url)
    }
}
