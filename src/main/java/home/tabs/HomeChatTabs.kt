/*
 * Presenter that ties a two-tab header and two action buttons to a pager fragment. onAttach adds a
 * page listener that marks the shown page's tab selected and enlarges its text from 16sp to 18sp.
 * onViewAttached binds the views, and tab clicks only ask the fragment to switch pages, so the
 * visuals change when the listener fires. The fragment must be set before onAttach, and both tab
 * views must be bound before any page change, because the listener reads them.
 */
package home.tabs

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import account.AccountService
import app.chatroom.ChatMessages
import app.chatroom.Colors
import app.monitor.setDuplicateClickListener
import app.chatroom.R
import app.core.ResourceHelper
import app.dialog4.DialogStyle
import app.dorvarel.DorvaRelWindowManager
import app.toast.showToast
import colors.colorSelector
import drawables.HomeTabState
import callbacks.ServiceLocator
import com.zalberia.xuance.feature.chat_room.alert.ChatRoomAlertComponent
import com.zalberia.xuance.feature.chat_room.create.CreateRoomActivity
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.component.tabhost.PagerFragment
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertListener
import presenter.Presenter
import pressfeedback.applyPressScale
import pressfeedback.applyPressScaleExtras

class HomeChatTabs : Presenter() {
    /**
     * Must be assigned before the create-room button is clicked, since both launch paths and the
     * dialog use it.
     */
    lateinit var activity: BaseActivity

    /**
     * Read directly in onAttach, so it must be set before attachment.
     */
    lateinit var fragment: PagerFragment
    private lateinit var tabOnline: TextView
    private lateinit var tab1V1: TextView

    override fun onAttach() {
        super.onAttach()
        // Handles only positions 0 and 1: page 0 selects the online tab and page 1 selects the 1v1
        // tab. Any other position leaves both tabs as they were.
        val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    tab1V1.isSelected = false
                    tab1V1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    tabOnline.isSelected = true
                    tabOnline.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                } else if (position == 1) {
                    tabOnline.isSelected = false
                    tabOnline.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    tab1V1.isSelected = true
                    tab1V1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                }
            }
        }

        // Captures the same listener instance that is added below, so the removal targets exactly
        // that registration.
        runWhenAttached {
            fragment.removeOnPageChangeListener(pageChangeListener)
        }
        fragment.addOnPageChangeListener(pageChangeListener)
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        // The color selector maps HomeTabState.SELECTED to the selected color, so toggling
        // isSelected recolors the text without setting colors again.
        tabOnline = view.findViewById<TextView>(R.id.tab_online).also { self ->
            self.setTextColor(
                colorSelector {
                    normal(ResourceHelper.getColor(Colors.tabDefault))
                    state(
                        HomeTabState.SELECTED,
                        ResourceHelper.getColor(Colors.tabSelected)
                    )
                }
            )
            // Starts selected to match page 0. The 1v1 tab is left unselected.
            self.isSelected = true
            self.setDuplicateClickListener {
                // A click on the tab that is already selected does nothing. Otherwise selectTab(0,
                // null) changes the page, and onPageSelected then updates the selection.
                if (!self.isSelected) {
                    fragment.selectTab(0, null)
                }
            }
        }

        tab1V1 = view.findViewById<TextView>(R.id.tab_1v1).also { self ->
            self.setTextColor(
                colorSelector {
                    normal(ResourceHelper.getColor(Colors.tabDefault))
                    state(
                        HomeTabState.SELECTED,
                        ResourceHelper.getColor(Colors.tabSelected)
                    )
                }
            )

            // Mirrors the online tab but requests page 1.
            self.setDuplicateClickListener {
                if (!self.isSelected) {
                    fragment.selectTab(1, null)
                }
            }
        }

        // Shows a fixed tip message as a toast on click.
        view.findViewById<View>(R.id.tip_button).also { self ->
            self.applyPressScaleExtras()
            self.setDuplicateClickListener {
                showToast(ChatMessages.tipMessage)
            }
        }

        view.findViewById<View>(R.id.create_room).let { self ->
            self.applyPressScale(false)
            self.setDuplicateClickListener {
                // Non-null start params send the click through a confirmation dialog. When they
                // are null, the room activity opens directly.
                if (DorvaRelWindowManager.getStartParams() != null) {
                    ChatRoomAlertComponent.show(
                        activity,
                        "createWhenFloatShowAlert",
                        AlertDialogComponentParams(
                            "正在小窗中",
                            "是否退出小窗"
                        )
                    ) {
                        // The style disables back press and background taps, so only the dialog
                        // buttons dismiss it.
                        this.callback = {
                            it.style(
                                DialogStyle(
                                    enableDefaultBg = true,
                                    enableBackPress = false,
                                    enableClickBgClose = false
                                )
                            )
                        }
                        this.listener = object :
                            AlertListener {
                            override fun onPositive(dialog: PresenterDialogFragment) {
                                // Passes the current user's uid, which is null when AccountService
                                // has no user. The call happens before the launch, so the window
                                // is closed first.
                                DorvaRelWindowManager.close(
                                    "createRoom",
                                    ServiceLocator.getTypeService(AccountService::class.java).user?.uid
                                )
                                CreateRoomActivity.launch(activity)
                            }

                            // Declining leaves the window open and does not launch room creation.
                            override fun onNegative(dialog: PresenterDialogFragment) {

                            }
                        }
                    }
                } else {
                    CreateRoomActivity.launch(activity)
                }
            }
        }
    }
}
