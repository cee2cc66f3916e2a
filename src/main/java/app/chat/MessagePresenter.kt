/*
 * Shows incoming chat messages from other users inside the visible fragment. On attach it
 * registers a listener with ChatMessageRepository. The removal of that listener is handed to
 * runWhenAttached before the listener is added. Each event batch is filtered against the signed-in
 * user's uid. Every remaining message is passed to TabContainerLoader.attach with the activity and
 * the fragment's root view.
 */
package app.chat

import account.AccountService
import android.view.ViewGroup
import app.chat3.ChatMessageRepository
import app.home.tabs2.TabContainerLoader
import app.monitor.EventListener
import callbacks.ServiceLocator
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.component.webview.WebViewStartParams
import im.biz.IMBizMessage
import presenter.Presenter

class MessagePresenter : Presenter() {
    lateinit var startParams: WebViewStartParams
    lateinit var fragment: BaseFragment
    lateinit var activity: BaseActivity
    override fun onAttach() {
        super.onAttach()
        val bus = ChatMessageRepository
        val listener = object : EventListener<List<IMBizMessage>> {
            override fun onEvent(event: List<IMBizMessage>) {
                // The user is looked up on every batch, so a sign-in or sign-out between batches
                // is picked up.
                val user = ServiceLocator.get(AccountService::class.java)
                    .user
                // With no user signed in, every sender with a uid passes.
                val currentUid = user?.uid.orEmpty()
                // only messages sent by someone other than the current user are shown
                if (event.any { it.senderInfo.uid != currentUid }) {
                    // When the fragment is not really visible the batch is dropped, not queued for
                    // later.
                    if (fragment.isRealVisible()) {
                        // This repeats the any() test as a filter, so for a batch [own, other]
                        // only the other user's message is attached. fragment.view must be a
                        // non-null ViewGroup, or the cast throws.
                        event.filter { it.senderInfo.uid != currentUid }.forEach {
                            ServiceLocator.get(TabContainerLoader::class.java).attach(activity,fragment.view as ViewGroup,it)
                        }
                    }
                }
            }

        }
        runWhenAttached {
            ChatMessageRepository.removeListener(listener)
        }
        bus.addListener(listener)

    }
}
