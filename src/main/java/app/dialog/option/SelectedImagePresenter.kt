/*
 * Shows one uploaded image as a thumbnail that reports itself to removedAction when tapped.
 * onViewAttached finds the ImageView and wires its click. onAttach then loads the file at
 * selectedImage.filePath into it with a center crop and 8 dp rounded corners, so the view must be
 * attached first.
 */
package app.dialog.option

import android.view.View
import app.imageoption.ImageOption
import android.widget.ImageView
import app.chatroom.R
import app.imageloader.loadFile
import app.monitor.dpToPxInt
import app.monitor.setDuplicateClickListener
import app.transform.CenterCropProvider
import app.transform.RoundedCornersTransform
import com.bumptech.glide.request.RequestOptions
import presenter.Presenter
import presenter.SelfRoomRef
import java.io.File

class SelectedImagePresenter : Presenter() {

    lateinit var selectedImage: UploadState.Uploaded
    lateinit var removedAction: (pos: Int, data: UploadState.Uploaded) -> Unit
    lateinit var imageView: ImageView

    lateinit var posRef: SelfRoomRef<Int>

    override fun onAttach() {
        super.onAttach()
        val glideOptions = ImageOption().transform(CenterCropProvider(), RoundedCornersTransform(8.dpToPxInt()))
        imageView.loadFile(File(selectedImage.filePath), glideOptions)
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        val imageView = view.findViewById<ImageView>(R.id.selected_image)
        imageView.setDuplicateClickListener {
            // posRef.value is read when the click happens, so the position passed is its value at
            // that moment.
            removedAction.invoke(posRef.value, selectedImage)
        }
        this.imageView = imageView
    }
}
