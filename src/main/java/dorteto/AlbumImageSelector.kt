/*
 * Lets the user pick media from the device album and turns each pick into a SelectedFile.
 * selectImages first checks album read permission; if it is missing, the call waits on an
 * explanation dialog and then on the system request, and either refusal shows a toast and returns
 * an empty list. Once access is held, it opens the picker built from ImageSelectorConfig, suspends
 * until the picker answers, and passes each picked item through a copy helper chosen by its type
 * and the crop setting.
 */
package dorteto

import androidx.fragment.app.FragmentActivity
import app.chatroom.ChatRoomStrings
import app.core.ResourceHelper
import app.dialog.option.PictureImageEngine
import app.dialog4.DialogListenerAdapter
import app.dialog4.DialogStyle
import app.monitor.resumeIfActive
import app.toast.showToast
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.permissions.PermissionConfig
import com.zalberia.xuance.feature.chat_room.alert.ChatRoomAlertComponent
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertListener
import dorteto.MediaType.Companion.toSelectMimeType
import kotlinx.coroutines.suspendCancellableCoroutine
import permissions.PermissionRequester
import java.io.File

/**
 * The config supplies the target type, maximum count and crop and compress flags, all read inside
 * selectImages.
 */
class AlbumImageSelector(
    private val activity: FragmentActivity,
    private val config: ImageSelectorConfig
) : ImageSelector {
    
    override suspend fun selectImages(): List<SelectedFile> {
        // The permission set is built for image media regardless of config.targetType.
        val permissionArray =
            PermissionConfig.getReadPermissionArray(activity, SelectMimeType.ofImage())
        if (!PermissionRequester.hasAllPermissions(activity, permissionArray.toList())) {
            // Explain why album access is needed before asking the system for it
            val showPrivacyConference =
                suspendCancellableCoroutine<Boolean> { continuation ->
                    ChatRoomAlertComponent.show(
                        activity,
                        "reqFilePermissionAlter",
                        AlertDialogComponentParams(
                            content = ResourceHelper.getString(ChatRoomStrings.filePermissionAlert)
                        )
                    ) {
                        setCallback {
                            // Back press may close the dialog but a tap on the background may not,
                            // so the wait ends only through a button or back.
                            style = (
                                DialogStyle(enableBackPress = true, enableClickBgClose = false)
                            )
                            // Closing it with back answers no, so the wait ends.
                            listener(object : DialogListenerAdapter() {
                                override fun onDismiss() = continuation.resumeIfActive(false)
                            })
                        }
                        
                        setListener(object : AlertListener {
                            override fun onPositive(dialog: PresenterDialogFragment) {
                                continuation.resumeIfActive(true)
                            }
                            
                            override fun onNegative(dialog: PresenterDialogFragment) {
                                continuation.resumeIfActive(false)
                            }
                        })
                    }
                }
            // False here comes from the negative button or from any dismissal without a positive
            // answer.
            if (!showPrivacyConference) {
                "缺少相册权限".showToast()
                return emptyList()
            }
            
            val permissionResult =
                PermissionRequester.requestPermissions(activity, permissionArray.toList())
            if (!permissionResult.granted) {
                "缺少相册权限".showToast()
                return emptyList()
            }
        }
        
        // The chosen target type and maximum count limit what the gallery shows and how many items
        // can be picked.
        val picture = PictureSelector.create(activity)
            .openGallery(config.targetType.toSelectMimeType())
            .setMaxSelectNum(config.maxCount)
            .setImageEngine(PictureImageEngine.create())
        if (config.crop) {
            // Cropped output goes under the cache directory, e.g. a cacheDir of /x/cache gives
            // /x/cache/picture.
            picture
                .setCropEngine(ImageCropEngine(File(activity.cacheDir?.path, "picture").absolutePath))
        }
        
        // A null result list and a cancel both arrive as an empty list, so callers see one shape
        // for "nothing picked".
        val result = suspendCancellableCoroutine<List<LocalMedia>> { continuation ->
            picture

                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        continuation.resumeIfActive(result ?: emptyList())
                    }
                    
                    override fun onCancel() {
                        continuation.resumeIfActive(emptyList())
                    }
                })
        }
        
        if (result.isEmpty()) {
            return emptyList()
        }
        
        val resultFiles = result.mapNotNull {
            // A mime type such as "video/mp4" matches first, so videos go to copyVideo even when
            // crop is on and never use cutPath.
            val file = if (it.mimeType.contains("video")) {
                copyVideo(activity, it)
            } else if (config.crop) {
                // With crop on, the cropped file at cutPath is copied instead of the original
                // picture.
                val cutPath = it.cutPath
                copyFile(activity, File(cutPath))
            } else {
                // The compress flag is forwarded only on this uncropped image path.
                copyFile(activity, it, config.compress)
            }
            
            // A null copy result is dropped by mapNotNull, so the returned list can be shorter
            // than the number of picks.
            file?.let { file ->
                SelectedFile(file, it.mimeType)
            }
            
        }
        return resultFiles
        
    }
    
}
