/*
 * Shows a slide-bottom sheet of image-source choices, built from a PickOptionDialog block. It
 * hands the caller's onSelectAction to that sheet through the extra injector. The callback is
 * never invoked in this file, because onBind only stores it. The caller therefore learns of a
 * choice only if the code reading that key calls it with an ImageSource.
 */
package com.zalberia.xuance.feature.chat_room.room.setting.feedback

import app.chatroom.DialogTypes
import app.dialog.option.ImageSource
import app.dialog.option.PickOptionDialog
import app.dialog3.showSlideBottomComponent
import app.dialog4.DialogStyle
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.slidebottom.SlideBottomComponent

class RoomSelectImageOptionPop : SlideBottomComponent() {
    companion object {
        fun show(
            activity: BaseActivity,
            onSelectAction: (ImageSource) -> Unit
        ) {
            val fragmentManager = activity.supportFragmentManager
            // Uses the fixed tag selectImageOption, shared by every call, together with the
            // support fragment manager read just above.
            activity.showSlideBottomComponent(
                fragmentManager = fragmentManager,
                layoutId = DialogTypes.selectImageOption,
                tag = "selectImageOption",
                block = {
                    configBlock = {
                        style = DialogStyle(enableBackPress = true, enableClickBgClose = true)

                        fragmentFactory = { RoomSelectImageOptionPop() }

                        addBlock { PickOptionDialog() }

                        onBind = { _, extraInjector ->
                            extraInjector.put(
                                "feature:chat_room:FeedbackImageSelectOptionAction",
                                onSelectAction
                            )
                        }
                    }
                }
            )
        }
    }
}
