/*
 * Drives a keyboard input sheet. It resizes a container to follow the soft-input height, opens the
 * soft keyboard, and passes the trimmed text to onConfirm on a go, send or done action before
 * dismissing the fragment. The lateinit fields must be set first, and onViewAttached must run
 * before onAttach because onAttach uses the views it finds.
 */
package chat.keyboard

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.chatroom.R
import app.monitor.CollectScope
import app.monitor.observeSoftInput
import app.monitor.setHeight
import app.monitor.showKeyboard
import app.monitor.trimmedText
import com.zalberia.xuance.feature.chat_room.keyboard.KeyboardInputFragment
import com.zalberia.xuance.feature.chat_room.keyboard.KeyboardInputParams
import com.soltevel.component.activity.BaseActivity
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import presenter.Presenter

class KeyboardInputPresenter : Presenter() {

    /**
     * Main-looper handler, so the delayed focus request runs on the UI thread and can be cancelled
     * on detach.
     */
    private val handler = Handler(Looper.getMainLooper())

    lateinit var fragment: KeyboardInputFragment
    lateinit var activity: BaseActivity
    lateinit var params: KeyboardInputParams
    lateinit var onConfirm: (String) -> Unit

    private lateinit var inputView: EditText
    private lateinit var inputContainer: View

    override fun onAttach() {
        super.onAttach()
        bindJob(CollectScope(activity.observeSoftInput().map {
            // Keeps only the second value of each soft-input pair, which becomes the container
            // height.
            it.second
        }.onEach {
            inputContainer.setHeight(it)
        }))

        inputView.showKeyboard()

        // 延迟一会儿再次请求焦点并弹出键盘
        handler.postDelayed({
            inputView.apply {
                requestFocus()
                showKeyboard()
            }
        }, 200)
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        inputContainer = view.findViewById(R.id.keyboard_input_container)
        inputView = view.findViewById<EditText>(R.id.keyboard_input_edit).apply {
            setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_GO,
                    EditorInfo.IME_ACTION_SEND,
                    EditorInfo.IME_ACTION_DONE -> {
                        onConfirm(trimmedText)
                        fragment.dismissAllowingStateLoss()
                        // Returning true marks the action as handled; other actions return false
                        // and fall through to default handling.
                        true
                    }
                    else -> false
                }
            }
        }

    }

    override fun onViewDetached() {
        super.onViewDetached()

        // Drops the pending 200 ms focus request so it cannot touch the view after detach.
        handler.removeCallbacksAndMessages(null)
    }
}
