/*
 * Runs a feedback or report dialog that gathers an issue type, trimmed free text and up to three
 * uploaded images, then sends them to ChatRoomApi. onViewAttached looks up the views and wires the
 * close, confirm and text listeners. onAttach ties the content state to the confirm button and
 * builds the issue-type and image adapters. Each picked image goes through selectImage and
 * uploadLocalFile, and is then recorded in imageUploadedMap and shown as a tile; submitFeedback
 * reads content, issueType and that map. onAttach reads lateinit views that onViewAttached
 * assigns, and both use fragment, activity or type, so these must all be set beforehand.
 */
package app.dialog.option

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dorteto.ImageSelector
import dorteto.ImageSelectorConfig
import presenter.Presenter
import callbacks.ServiceLocator
import app.chatroom.ChatRoomApi
import app.chatroom.R
import app.decoration.PredicateSpacingDecoration
import app.dialog.loading.DelayMode
import app.dialog.loading.showLoadingDialog
import app.monitor.ReplayFlowHolder
import app.monitor.disable
import app.monitor.enable
import app.monitor.launchOnMain
import app.monitor.launchShareIn
import app.monitor.setDuplicateClickListener
import app.monitor.trimmedString
import app.monitor.dpToPxInt
import app.network.ErrorLogger
import com.soltevel.paging.PagingViewHolder
import com.soltevel.paging.ViewHolderFactory
import com.soltevel.paging.ViewTypeFactoryImpl
import app.result.ApiResult
import app.toast.showToast
import oaid.upload.ImageUploadApi
import com.zalberia.xuance.feature.chat_room.room.setting.feedback.RoomSelectImageOptionPop
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import com.soltevel.component.dialog.queue.QueueDialogComponent
import com.soltevel.paging.createViewHolder
import com.soltevel.paging.mvp.PagingAdapter
import java.io.File
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import pressfeedback.applyPressScale

class ChatRoomFeedbackPresenter : Presenter() {
    /**
     * Every issue-type entry maps to view type 0 and the same holder factory, so the issue list
     * has a single kind of row regardless of the string or position.
     */
    object IssueTypeFactory : (String, Int) -> Pair<Int, (ViewGroup) -> PagingViewHolder<String>> {
        override fun invoke(type: String, position: Int): Pair<Int, (ViewGroup) -> PagingViewHolder<String>> {
            return 0 to IssueTypeHolderFactory
        }
    }

    object IssueTypeHolderFactory : (ViewGroup) -> PagingViewHolder<String> {
        override fun invoke(it: ViewGroup): PagingViewHolder<String> {
            return it.createViewHolder(R.layout.item_feedback_issue_type, RoomFeedbackPopItemIssuePresenter())
        }
    }

    /**
     * Holds the trimmed text of the content field, starting empty; onAttach enables the confirm
     * button only while this is non-empty.
     */
    private val content = ReplayFlowHolder("")
    /**
     * Holds the chosen issue type, sent as shortType on submit; onAttach seeds it with the first
     * entry of issueTypes.
     */
    private val issueType = ReplayFlowHolder("")
    /**
     * Maps local absolute file path to uploaded URL; insertion order decides the order of URLs
     * joined on submit, and its size drives the "n/3" counter.
     */
    private val imageUploadedMap = LinkedHashMap<String, String>()

    lateinit var fragment: QueueDialogComponent
    lateinit var activity: BaseActivity

    private lateinit var imageCntView: TextView
    private lateinit var titleView: TextView
    private lateinit var issueListView: RecyclerView
    private lateinit var imageListView: RecyclerView
    private lateinit var confirmView: View
    lateinit var type: ReportType

    companion object {
        val issueTypes = listOf(
            "页面显示",
            "功能使用",
            "充值提现",
            "其他"
        )
    }

    /**
     * Lets the user pick a camera or album image, uploads each picked file, and calls onSelected
     * once per successful upload; a failed upload is skipped without calling it.
     */
    fun selectImage(adapter: PagingAdapter<UploadState>, onSelected: (UploadState.Uploaded) -> Unit) {
        // the adapter always holds the "add" item, so 4 entries means 3 images
        if (adapter.count() >= 4) {
            showToast("最多选3张图片")
            return
        }
        RoomSelectImageOptionPop.show(activity) { type ->
            when (type) {
                ImageSource.Camera -> {
                    bindJob(launchOnMain {
                        val loading = showLoadingDialog(
                            activity = activity,
                            params = LoadingDialogComponentParams(
                                showLoadingDelay = DelayMode.Short,
                                enableCancel = false
                            )
                        )
                        // The camera path always asks for one image, whatever room is left.
                        val selector = ImageSelector.createCustomSelector(activity, ImageSelectorConfig(
                            maxCount = 1,
                            crop = false,
                        ))
                        val file = selector.selectImages().firstOrNull()
                        // An empty selection still has to close the loading dialog before
                        // returning, or it would stay on screen because it cannot be cancelled.
                        if (file == null) {
                            loading.dismissAllowingStateLoss()
                            return@launchOnMain
                        }
                        // A null upload result means the file was missing or the request failed,
                        // so onSelected is not called but the loading dialog still closes.
                        uploadLocalFile(file.file)?.let(onSelected)
                        loading.dismissAllowingStateLoss()
                    })
                }

                ImageSource.Album -> {
                    bindJob(launchOnMain {
                        val loading = showLoadingDialog(
                            activity = activity,
                            params = LoadingDialogComponentParams(
                                showLoadingDelay = DelayMode.Short,
                                enableCancel = false
                            )
                        )
                        // The album limit subtracts the add tile too: with the add tile plus one
                        // image the count is 2, so 4 - 2 = 2 more images may be picked.
                        val selector = ImageSelector.createSelector(activity, ImageSelectorConfig(
                            maxCount = 4 - adapter.count(),
                            crop = false,
                        ))
                        val files = selector.selectImages()
                        // Files upload one after another on this coroutine, and each success
                        // reaches onSelected before the next upload starts.
                        files.forEach {
                            uploadLocalFile(it.file)?.let(onSelected)
                        }
                        loading.dismissAllowingStateLoss()
                    })
                }
            }
        }
    }

    /**
     * Returns null when the file is missing or the upload yields no data; a failure is logged
     * before being unwrapped.
     */
    private suspend fun uploadLocalFile(file: File): UploadState.Uploaded? {
        if (!file.exists()) {
            showToast("图片处理失败")
            return null
        }
        // Sends the file as a multipart form part under the field name "fileToUpload", with the
        // file's own name.
        val filePart = MultipartBody.Part.createFormData(
            "fileToUpload",
            file.name,
            RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        )
        // execute() runs the request here; the suspend function is only called from the
        // launchOnMain blocks in selectImage.
        val result = ServiceLocator.get(ImageUploadApi::class.java)
            .upload("yes", file.extension, filePart).execute()
        if (result is ApiResult.Failure) {
            ErrorLogger.log(result)
        }
        val uploaded = ErrorLogger.unwrap(result)
        // The result is keyed by absolutePath so the same file picked twice maps to one entry in
        // imageUploadedMap; a missing picUrl becomes an empty string.
        return uploaded?.let { UploadState.Uploaded(file.absolutePath, it.picUrl ?: "") }
    }

    /**
     * Sends the collected data as either a feedback or a report depending on type; only a success
     * shows a toast and closes the dialog, so a failure leaves the form filled in for another try.
     */
    private fun submitFeedback() {
        bindJob(launchOnMain {
            val loading = showLoadingDialog(
                activity = activity,
                params = LoadingDialogComponentParams(
                    showLoadingDelay = DelayMode.Short,
                    enableCancel = false
                )
            )
            when (type) {
                ReportType.Feedback -> {
                    // Image URLs are joined with "|" in the map's insertion order; with no images
                    // this gives an empty string.
                    val result = ServiceLocator.get(ChatRoomApi::class.java).feedback(
                        picUrls = imageUploadedMap.values.joinToString("|"),
                        shortType = issueType.latestValue,
                        content = content.latestValue
                    ).execute()
                    if (result is ApiResult.Success) {
                        val res = result.data.data
                        showToast("反馈成功")
                        fragment.dismissAllowingStateLoss()
                    }
                    if (result is ApiResult.Failure) {
                        ErrorLogger.log(result)
                    }
                }

                ReportType.Report -> {
                    val result = ServiceLocator.get(ChatRoomApi::class.java).report(
                        picUrls = imageUploadedMap.values.joinToString("|"),
                        shortType = issueType.latestValue,
                        content = content.latestValue
                    ).execute()
                    if (result is ApiResult.Success) {
                        val res = result.data.data
                        showToast("举报成功")
                        fragment.dismissAllowingStateLoss()
                    }
                    if (result is ApiResult.Failure) {
                        ErrorLogger.log(result)
                    }
                }
            }
            // Reached after either outcome, so the non-cancellable loading dialog is closed
            // whether or not the request succeeded.
            loading.dismissAllowingStateLoss()
        })
    }

    override fun onAttach() {
        super.onAttach()
        // distinctUntilChanged means the button's state is only touched when the text flips
        // between empty and non-empty, not on every keystroke.
        bindJob(content.flow.map { it.isNotEmpty() }.distinctUntilChanged().onEach {
            if (it) {
                confirmView.alpha = 1f
                confirmView.enable()
            } else {
                confirmView.alpha = 0.5f
                confirmView.disable()
            }
        }.launchShareIn())

        when (type) {
            ReportType.Feedback -> titleView.text = "反馈"
            ReportType.Report -> titleView.text = "举报"
        }

        val typeAdapter = IssueTypeAdapter()
        runWhenAttached { typeAdapter.destroy() }
        // The adapter receives the same holder instance that submitFeedback reads as shortType.
        typeAdapter.putExtras(mapOf("feature:chat_room:FeedbackIssueTypeModel" to issueType))
        // Posting the first type before the items are inserted means a user who never taps a type
        // still submits a valid one.
        issueType.post(issueTypes[0])
        typeAdapter.insertItems(0, issueTypes)
        issueListView.adapter = typeAdapter

        val imageAdapter = ImageAdapter()
        runWhenAttached { imageAdapter.destroy() }
        imageAdapter.putExtras(mapOf(
            "framework:mvp:Activity" to activity,
            "feature:chat_room:FeedbackImageRemovedAction" to { idx: Int, image: UploadState.Uploaded ->
                imageUploadedMap.remove(image.filePath)
                imageAdapter.removeItem(idx)
                imageAdapter.notifyDataSetChanged()
                imageCntView.text = "${imageUploadedMap.size}/3"
            },
            "feature:chat_room:FeedbackSelectImageAction" to Runnable {
                selectImage(imageAdapter) { image: UploadState.Uploaded ->
                    // A path that is already shown keeps its single tile and only gets the new URL.
                    if (imageUploadedMap.put(image.filePath, image.uploadedUrl) != null) return@selectImage
                    // Index 1 places each new image right after the add tile at index 0, so the
                    // newest image shows first.
                    imageAdapter.insertItem(1, image)
                    imageAdapter.notifyDataSetChanged()
                    imageCntView.text = "${imageUploadedMap.size}/3"
                }
            }
        ))
        // The add tile is the adapter's only item at this point, so it sits at index 0, which the
        // insert at index 1 and the count limit in selectImage both rely on.
        imageAdapter.addItem(UploadState.Idle)
        imageListView.adapter = imageAdapter
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        // The counter starts at "0/3", matching the empty imageUploadedMap before any upload.
        imageCntView = view.findViewById<TextView>(R.id.feedback_image_count).apply { text = "0/3" }
        titleView = view.findViewById(R.id.feedback_title)

        issueListView = view.findViewById<RecyclerView>(R.id.feedback_issue_list).apply {
            itemAnimator = null
            // Three columns lay out the four issue types as a row of three and a row of one.
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(PredicateSpacingDecoration(0, 0, 12.dpToPxInt()))
        }

        imageListView = view.findViewById<RecyclerView>(R.id.feedback_image_list).apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(PredicateSpacingDecoration(0, 0, 8.dpToPxInt()))
        }

        view.findViewById<View>(R.id.feedback_close).apply {
            applyPressScale(false)
            setDuplicateClickListener { fragment.dismissAllowingStateLoss() }
        }

        view.findViewById<View>(R.id.feedback_confirm).apply {
            applyPressScale(false)
            // The confirm button starts dimmed and disabled to match the empty content state,
            // before onAttach starts watching content.
            alpha = 0.5f
            disable()
            setDuplicateClickListener { submitFeedback() }
        }.also { confirmView = it }

        view.findViewById<EditText>(R.id.feedback_content).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Only the final text is used; posting the trimmed string means text made only of
                // whitespace keeps the confirm button disabled.
                override fun afterTextChanged(s: Editable?) {
                    content.post(s.trimmedString)
                }
            })
        }
    }

    class IssueTypeAdapter : PagingAdapter<String>(null) {
        override val viewHolderFactory: ViewHolderFactory<String> = ViewTypeFactoryImpl(IssueTypeFactory)
    }

    /**
     * Holds the add tile and the uploaded images as UploadState items, choosing each row's holder
     * through ImageTypeFactory.
     */
    class ImageAdapter : PagingAdapter<UploadState>(null) {
        override val viewHolderFactory: ViewHolderFactory<UploadState> = ViewTypeFactoryImpl(ImageTypeFactory)
    }

    object ImageTypeFactory : (UploadState, Int) -> Pair<Int, (ViewGroup) -> PagingViewHolder<UploadState>> {
        override fun invoke(
            image: UploadState,
            position: Int
        ): Pair<Int, (ViewGroup) -> PagingViewHolder<UploadState>> {
            // The add tile (Idle) is view type 0 and each uploaded image is view type 1, so the
            // two layouts are never recycled into each other.
            return when (image) {
                UploadState.Idle -> 0 to AddImageHolderFactory
                is UploadState.Uploaded -> 1 to ImageHolderFactory
            }
        }
    }

    object AddImageHolderFactory : (ViewGroup) -> PagingViewHolder<UploadState> {
        override fun invoke(it: ViewGroup): PagingViewHolder<UploadState> {
            return it.createViewHolder(R.layout.item_feedback_add_image, SelectImagePresenter())
        }
    }

    object ImageHolderFactory : (ViewGroup) -> PagingViewHolder<UploadState> {
        override fun invoke(it: ViewGroup): PagingViewHolder<UploadState> {
            return it.createViewHolder(R.layout.item_feedback_image, SelectedImagePresenter())
        }
    }
}
