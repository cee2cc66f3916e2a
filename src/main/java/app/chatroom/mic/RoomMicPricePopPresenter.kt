/*
 * Shows a popup that offers two paid ways to join the mic queue, normal and anonymous, with their
 * price texts, the user's balance, an explanation and a recharge button. Whoever creates the
 * presenter must set content, coinsInfo, connectAction, activity and fragment before the view is
 * attached. onViewAttached looks up the views and wires the clicks, and onAttach then fills in the
 * texts. A join click checks the balance through ensureEnoughCoins, calls connectAction with the
 * price and mic type, and then closes the popup.
 */
package app.chatroom.mic

import dialog.alert.AlertListener
import android.view.View
import android.widget.TextView
import app.binding.StatisticsExt
import chatroom.R
import com.zalberia.xuance.core.model.UserCurrentCoins
import com.zalberia.xuance.feature.chat_room.alert.ChatRoomAlertComponent
import com.zalberia.xuance.feature.chat_room.room.mic.RoomMicPriceInfoRes
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import com.soltevel.component.dialog.queue.QueueDialogComponent
import com.soltevel.mvp.dialog.PresenterDialogFragment
import com.soltevel.widget.misc.LinearGradientView
import app.core.ResourceHelper
import app.dialog4.DialogListenerAdapter
import app.dialog4.DialogStyle
import ui.gradient.GradientDirection
import kotlinx.coroutines.suspendCancellableCoroutine
import app.dialog.loading.DelayMode
import app.dialog.loading.showLoadingDialog
import app.rtc.micqueue.MicType
import app.monitor.dpToPx
import app.monitor.launchOnMain
import app.monitor.orZeroInt
import app.monitor.orZeroLong
import app.monitor.resumeIfActive
import app.monitor.setDuplicateClickListener
import presenter.Presenter
import pressfeedback.applyPressScale
import app.router.Route

class RoomMicPricePopPresenter : Presenter() {

    /**
     * Server data for the popup: price texts, numeric prices and explanation paragraphs. All of
     * these values are read without checks, so the field must be set first.
     */
    lateinit var content: RoomMicPriceInfoRes

    /**
     * Balance snapshot. The label shows getMoneyYuan(), but the coin check compares money against
     * the price.
     */
    lateinit var coinsInfo: UserCurrentCoins

    /**
     * Receives the unit price, or 0 when the price is null, and the chosen MicType. It runs before
     * the popup is dismissed.
     */
    lateinit var connectAction: (Int, MicType) -> Unit

    private lateinit var priceNormalView: TextView

    private lateinit var priceAnonymousView: TextView

    private lateinit var remainCoinView: TextView

    private lateinit var explanationView: TextView

    lateinit var activity: BaseActivity

    /**
     * The dialog that hosts this presenter. It is dismissed after a recharge click or a successful
     * join.
     */
    lateinit var fragment: QueueDialogComponent

    /**
     * The lateinit views are assigned in onViewAttached, so that must run before this method or
     * the text writes throw.
     */
    override fun onAttach() {
        super.onAttach()
        remainCoinView.text = "${coinsInfo.getMoneyYuan()}"
        priceNormalView.text = content.normalPriceText
        priceAnonymousView.text = content.anonymousPriceText
        // A null connectDesc gives an empty explanation. Non-null paragraphs are separated by one
        // blank line.
        explanationView.text =
            content.connectDesc.orEmpty().joinToString(separator = "\n\n")
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        explanationView = view.findViewById(R.id.price_pop_explanation_txt)
        remainCoinView = view.findViewById(R.id.price_pop_mic_remain_cnt)

        view.findViewById<View>(R.id.price_pop_btn_recharge).let { self ->
            self.applyPressScale(false)
            self.setDuplicateClickListener {
                bindJob(launchOnMain {
                    showLoadingDialog(
                        activity = activity,
                        params = LoadingDialogComponentParams(
                            showLoadingDelay = DelayMode.Short,
                            enableCancel = false,
                        ),
                    ).dismissAllowingStateLoss()
                    // Recharge does not check the balance. It opens the wallet and closes the
                    // popup.
                    Route.Wallet().open(activity)
                    fragment.dismissAllowingStateLoss()
                })
            }
        }
        view.findViewById<LinearGradientView>(R.id.price_pop_gradient_bg).run {
            setGradientColors(
                GradientDirection.TopLeftToRightBottom,
                listOf(
                    0.0f to ResourceHelper.getColor(R.color.price_pop_gradient_0),
                    0.33f to ResourceHelper.getColor(R.color.price_pop_gradient_33),
                    0.66f to ResourceHelper.getColor(R.color.price_pop_gradient_66),
                    1.0f to ResourceHelper.getColor(R.color.price_pop_gradient_100),
                ),
                50f.dpToPx(),
                null,
            )
        }
        view.findViewById<View>(R.id.price_pop_btn_normal).let { self ->
            priceNormalView = self.findViewById(R.id.price_pop_btn_normal_price)
            self.applyPressScale(false)
            self.setDuplicateClickListener {
                StatisticsExt.onEvent("mic_queue_a")
                bindJob(launchOnMain {
                    showLoadingDialog(
                        activity = activity,
                        params = LoadingDialogComponentParams(
                            showLoadingDelay = DelayMode.Short,
                            enableCancel = false,
                        ),
                    ).dismissAllowingStateLoss()
                    // The check needs three units of the price. For example, priceNormal 10 gives
                    // a target of 30. A null price gives a target of 0, which passes whenever
                    // money is above 0.
                    if (!ensureEnoughCoins(content.priceNormal.orZeroInt() * 3)) {
                        // On too few coins the popup stays open and connectAction is not called.
                        return@launchOnMain
                    }
                    connectAction(content.priceNormal.orZeroInt(), MicType.Normal)
                    // The popup is dismissed only after connectAction has been handed the join.
                    fragment.dismissAllowingStateLoss()
                })
            }
        }
        view.findViewById<View>(R.id.price_pop_btn_anonymous).let { self ->
            priceAnonymousView = self.findViewById(R.id.price_pop_btn_anonymous_price)
            self.applyPressScale(false)
            self.setDuplicateClickListener {
                StatisticsExt.onEvent("mic_queue_b")
                bindJob(launchOnMain {
                    showLoadingDialog(
                        activity = activity,
                        params = LoadingDialogComponentParams(
                            showLoadingDelay = DelayMode.Short,
                            enableCancel = false,
                        ),
                    ).dismissAllowingStateLoss()
                    // Same three-unit rule as the normal button, applied to priceAnonymous.
                    if (!ensureEnoughCoins(content.priceAnonymous.orZeroInt() * 3)) {
                        return@launchOnMain
                    }
                    connectAction(content.priceAnonymous.orZeroInt(), MicType.Anonymous)
                    fragment.dismissAllowingStateLoss()
                })
            }
        }
    }

    /**
     * Returns true when the balance covers [targetCoins] (three minutes of the chosen price);
     * otherwise prompts the user to top up and returns false.
     */
    private suspend fun ensureEnoughCoins(targetCoins: Int): Boolean {
        // A balance of 0 or below, including a null money, shows the alert and returns false at
        // once without waiting for an answer.
        if (coinsInfo.money.orZeroLong() <= 0L) {
            ChatRoomAlertComponent.show(
                activity,
                "reqTopUpAlert",
                AlertDialogComponentParams(
                    content = "当前余额不足",
                    positiveTxt = "去充值",
                ),
            ) {
                // Back press closes this first alert, but tapping the background does not.
                setCallback {
                    style = (DialogStyle(enableBackPress = true, enableClickBgClose = false))
                }
                listener = object : AlertListener {
                    override fun onPositive(dialog: PresenterDialogFragment) {
                        // The positive button opens the wallet, and the negative button does
                        // nothing in either case.
                        Route.Wallet().open(activity)
                    }

                    override fun onNegative(dialog: PresenterDialogFragment) {
                    }
                }
            }
            return false
        } else if (coinsInfo.money.orZeroLong() < targetCoins) {
            // Every path out of this alert resumes with false: positive, negative and dismiss.
            // Going to the wallet therefore never lets the join go ahead in the same click, and
            // the user must press the button again after recharging.
            return suspendCancellableCoroutine {
                ChatRoomAlertComponent.show(
                    activity,
                    "reqTopUpAlert",
                    AlertDialogComponentParams(
                        content = "当前余额不足3分钟",
                        positiveTxt = "去充值",
                    ),
                ) {
                    setCallback {
                        style = (DialogStyle(enableBackPress = true, enableClickBgClose = false))
                        // Closing it with back answers no, so the wait ends.
                        listener(object : DialogListenerAdapter() {
                            override fun onDismiss() = it.resumeIfActive(false)
                        })
                    }
                    listener = object : AlertListener {
                        override fun onPositive(dialog: PresenterDialogFragment) {
                            Route.Wallet().open(activity)
                            // The user still has to come back from the wallet and click again,
                            // since this resumes with false.
                            it.resumeIfActive(false)
                        }

                        override fun onNegative(dialog: PresenterDialogFragment) {
                            it.resumeIfActive(false)
                        }
                    }
                }
            }
        }
        // Reached only when money is at least targetCoins and above 0.
        return true
    }
}
