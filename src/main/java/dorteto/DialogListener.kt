/*
 * Alert listener that resumes a suspended Boolean continuation with true when the positive button
 * is pressed and false for the negative one, each through resumeIfActive.
 */
package dorteto

import app.monitor.resumeIfActive
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertListener
import kotlinx.coroutines.CancellableContinuation

class DialogListener(

    private val cont: CancellableContinuation<Boolean>,
) : AlertListener {


    override fun onPositive(dialog: PresenterDialogFragment) {

        cont.resumeIfActive(true)
    }



    override fun onNegative(dialog: PresenterDialogFragment) {

        cont.resumeIfActive(false)
    }
}
