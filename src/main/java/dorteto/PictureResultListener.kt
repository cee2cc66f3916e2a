/*
 * Bridges PictureSelector's result callback to a suspended coroutine: a cancel or a null result
 * list both resume it with an empty list, which the caller treats as nothing selected.
 */
package dorteto

import app.monitor.resumeIfActive
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import kotlinx.coroutines.CancellableContinuation

class PictureResultListener(

    private val cont: CancellableContinuation<List<LocalMedia>>,

) : OnResultCallbackListener<LocalMedia> {


    override fun onCancel() {

        cont.resumeIfActive(emptyList<LocalMedia>())
    }




    override fun onResult(list: java.util.ArrayList<LocalMedia>?) {

        cont.resumeIfActive(list ?: emptyList<LocalMedia>());
    }
}
