/*
 * Makes the attached view a pressable tap target whose click runs selectImageAction. That lateinit
 * action must be assigned before the first click, or reading it throws.
 */
package app.dialog.option

import android.view.View
import app.monitor.setDuplicateClickListener
import com.soltevel.component.activity.BaseActivity
import com.soltevel.paging.mvp.PagingAdapter
import pressfeedback.applyPressScale
import presenter.Presenter

class SelectImagePresenter : Presenter() {

    lateinit var selectImageAction: Runnable

    lateinit var activity: BaseActivity
    lateinit var adapter: PagingAdapter<UploadState>

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        view.applyPressScale(false)
        view.setDuplicateClickListener {
            selectImageAction.run()
        }
    }
}
