/*
 * Opens a bottom-sliding dialog for a paid mic connection. show builds it from a style, a fragment
 * factory, a bind step and a presenter block. The bind step stores the price data, coin balance
 * and connect callback under string keys, and the presenter reads them back by those keys.
 */
package com.zalberia.xuance.feature.chat_room.room.mic

import app.chatroom.mic.RoomMicPricePopPresenter
import com.zalberia.xuance.core.model.UserCurrentCoins
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.slidebottom.SlideBottomComponent
import app.dialog4.DialogStyle
import app.rtc.micqueue.MicType
import app.chatroom.DialogTypes
import app.dialog3.showSlideBottomComponent

class RoomMicPricePop : SlideBottomComponent() {

    companion object {
        /**
         * connectAction is not called here; it is only stored for the presenter, which must look
         * it up with the exact key string used below.
         */
        fun show(
            coinsInfo: UserCurrentCoins,
            content: RoomMicPriceInfoRes,
            activity: BaseActivity,
            connectAction: (Int, MicType) -> Unit
        ) {
            activity.showSlideBottomComponent(
                fragmentManager = activity.supportFragmentManager,
                tag = "micPricePop",
                layoutId = DialogTypes.MIC_PRICE_POP) {
                configBlock = {
                    style = DialogStyle(enableDefaultBg = true, enableBackPress = true, enableClickBgClose = true)

                    fragmentFactory = { RoomMicPricePop() }
                    // Values handed to the pop's presenter, looked up by these keys
                    onBind = { _, extraInjector ->
                        with(extraInjector) {
                            put("feature:chat_room:MicPriceContent", content)
                            put("feature:chat_room:MicPriceCoinsInfo", coinsInfo)
                            put("feature:chat_room:MicPriceConnectAction", connectAction)
                        }
                    }

                    addBlock { RoomMicPricePopPresenter() }
                }
            }
        }
    }
}
