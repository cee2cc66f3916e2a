/*
 * Takes a photo with the device camera and returns it as a list of copied files paired with their
 * MIME types. If the camera permission group is not granted, it first suspends on an explanatory
 * alert whose buttons resume the coroutine through DialogListener, then requests the permission; a
 * refusal at either step shows a toast and returns an empty list. The camera is then opened
 * through PictureSelector, with ImageCropEngine attached when cropping is configured, and the
 * coroutine suspends until PictureResultListener resumes it. Each returned item is copied by
 * copyVideo or copyFile, and items that yield no file are dropped.
 */
package dorteto

import androidx.fragment.app.FragmentActivity
import app.chatroom.ChatRoomStrings
import app.core.ResourceHelper
import app.toast.showToast
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.zalberia.xuance.feature.chat_room.alert.ChatRoomAlertComponent
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import java.io.File
import kotlinx.coroutines.suspendCancellableCoroutine
import permissions.PermissionGroup
import permissions.PermissionRequester

class CameraImageSelector(

    val activity: FragmentActivity,
    val config: ImageSelectorConfig,

) : ImageSelector {

    override suspend fun selectImages(): List<SelectedFile> {

        if (PermissionRequester.isActivityGroupGranted(activity, PermissionGroup.Camera) == false) {

            val res = suspendCancellableCoroutine<Boolean> { cont ->

                ChatRoomAlertComponent
                    .show(
                        activity,
                        "reqFilePermissionAlter",
                        AlertDialogComponentParams(
                            content = ResourceHelper.getString(ChatRoomStrings.cameraPermissionMessage),
                        ),
                    ) {

                        // The builder style turns off back press and background taps, so the alert
                        // cannot be dismissed that way and the suspended coroutine waits for a
                        // button choice.
                        setCallback(DialogButtonsConfigurer)
                        setListener(DialogListener(cont))
                    }
            }

            if (res == false) {

                showToast("缺少相机权限")
                return emptyList()
            }

            val r = PermissionRequester.requestPermissionGroup(activity, PermissionGroup.Camera)
            if (r.granted == false) {

                showToast("缺少相机权限")
                return emptyList()
            }
        }

        val list = suspendCancellableCoroutine<List<LocalMedia>> { cont ->


            val picker = PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage())

            // Cropped output goes to a "picture" directory under the app cache.
            if (config.crop == true) {

                picker.setCropEngine(
                    ImageCropEngine(
                        File(activity.cacheDir?.path, "picture").absolutePath
                    )
                )
            }

            picker.forResult(PictureResultListener(cont))
        }

        if (list.isEmpty()) {
            return emptyList()
        }

        val all = ArrayList<SelectedFile>()

        for (v in list) {

            val mime: String = v.mimeType

            var f: File? = null

            if (mime.contains("video")) {

                f = copyVideo(activity, v)
            }

            else if (config.crop == true) {

                // With cropping on, the cropped result at cutPath is copied instead of the
                // original capture, and compression only applies on the uncropped path.
                val v2 = File(v.cutPath)
                f = copyFile(activity, v2)
            }

            else {

                f = copyFile(activity, v, (config.compress == true))
            }

            if (f != null) {

                all.add(
                    SelectedFile(f, mime)
                )
            }
        }

        return all
    }
}
