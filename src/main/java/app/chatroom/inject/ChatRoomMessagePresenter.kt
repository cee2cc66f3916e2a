/*
 * Shows a chat room's message list and sends text typed by the local user. onViewAttached finds
 * the list, bottom container and input view. onAttach builds the adapter, fills it from the IM
 * controller's current messages, then rebuilds the whole list on every messageFlow emission.
 * onViewDetached destroys the adapter. The list always starts with a divider, preceded by a blank
 * item when selfRoom is true, and entered text goes through a server text check before being sent.
 */
package app.chatroom.inject

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.content.TextContent
import app.chatroom.ChatRoomApi
import app.chatroom.R
import app.chatroom.rtc.RtcEngine2
import app.decoration.PredicateSpacingDecoration
import app.monitor.launchOnMain
import app.monitor.launchShareIn
import app.monitor.setDuplicateClickListener
import app.monitor.dpToPxInt
import app.result.ApiResult
import app.toast.showToast
import callbacks.ServiceLocator
import com.zalberia.xuance.feature.chat_room.keyboard.KeyboardInputFragment
import com.zalberia.xuance.feature.chat_room.keyboard.KeyboardInputParams
import com.zalberia.xuance.feature.chat_room.model.TxtCheckResult
import com.soltevel.component.activity.BaseActivity
import com.soltevel.paging.mvp.PagingAdapter
import kotlinx.coroutines.flow.onEach
import com.soltevel.paging.ViewTypeFactoryImpl
import app.rtc.micqueue.MicType
import com.soltevel.paging.ViewHolderFactory
import pressfeedback.applyPressScale
import presenter.Presenter
import presenter.SelfRoomRef

class ChatRoomMessagePresenter: Presenter() {
   lateinit var rtcEngine: RtcEngine2
   lateinit var activity: BaseActivity
   lateinit var selfRoom: SelfRoomRef<Boolean>
   lateinit var currentLoginUid: String

   lateinit var listView: RecyclerView
   lateinit var bottomContainer: View
   lateinit var msgAdapter: PagingAdapter<MessageItem>

   class MessageAdapter : PagingAdapter<MessageItem>(null) {
      override val viewHolderFactory: ViewHolderFactory<MessageItem> = ViewTypeFactoryImpl { msg, _ ->
         with(MessageItem) { msg.creatorFor() }
      }
   }

   /**
    * Reads listView, which onViewAttached assigns, so that must run first or the lateinit access
    * throws; msgAdapter is set only at the end, so onViewDetached needs onAttach to have
    * completed.
    */
   override fun onAttach() {
      super.onAttach()

      val adapter = MessageAdapter()
      adapter.putExtras(
         mapOf(
            "framework:mvp:Activity" to activity,
            "feature:chat_room:SelfRoomRef" to selfRoom,
            "feature:chat_room:CurrentLoginUid" to currentLoginUid
         )
      )
      listView.adapter = adapter
      adapter.insertItems(
         index = 0, listOfNotNull(
            if (selfRoom.value) MessageItem.BlankItem else null,
            MessageItem.DividerItem,
            *MessageItem.fromMessages(rtcEngine.imController.messageList).toTypedArray()
         )
      )
      // Jumps to the last row: with a blank item, a divider and 5 messages, count is 7 and
      // position 6 is shown.
      listView.scrollToPosition(adapter.count() - 1)
      // The bottom check runs before setItems. If the list could not scroll further down, the user
      // was at the bottom and is kept there after the refresh; otherwise their scroll position is
      // left alone.
      bindJob(rtcEngine.imController.messageFlow.onEach { ms ->
         val isAtBottom = !listView.canScrollVertically(1)
         adapter.setItems(
            listOfNotNull(
               if (selfRoom.value) MessageItem.BlankItem else null,
               MessageItem.DividerItem,
               *MessageItem.fromMessages(ms).toTypedArray()
            )
         )
         if(isAtBottom) {
            listView.scrollToPosition(adapter.count() - 1)
         }
      }.launchShareIn())
      msgAdapter = adapter
   }

   override fun onViewAttached(view: View) {
      super.onViewAttached(view)

      listView = (view.findViewById<RecyclerView>(R.id.room_message_list).apply {
         itemAnimator = null
         layoutManager = LinearLayoutManager(context)
         addItemDecoration(PredicateSpacingDecoration(0, 0, 12.dpToPxInt()))
      })

      bottomContainer = view.findViewById<View>(R.id.room_bottom_container)

      view.findViewById<View>(R.id.room_input).also {
         it.applyPressScale(false)
         it.setDuplicateClickListener {
            KeyboardInputFragment
               .show(params = KeyboardInputParams(null), activity) { text ->
                  sendTxt(text)
               }
         }
      }
   }

   /**
    * Empty text is dropped. On a successful check the original text is sent. On a failure that
    * carries check data, the filtered text is sent instead, or an empty string if there is none.
    * Any other failure shows a toast. The anonymous flag is true only when a local mic user exists
    * and has the Anonymous mic type.
    */
   fun sendTxt(content: String) {
        val finalContent = content
        if (finalContent.isEmpty()) return

        launchOnMain {
           val checkResponse = ServiceLocator.get(ChatRoomApi::class.java)
              .checkText(finalContent).await()
           var checkResult:TxtCheckResult? = null
           if (checkResponse is ApiResult.Success){
              checkResult = checkResponse.data.data
              rtcEngine.imController.sendMessage2(TextContent(finalContent), rtcEngine.micController.localMicUser?.micType == MicType.Anonymous)
           }

           if (checkResponse is ApiResult.Failure){
              val failure = checkResponse.data
              if (failure != null){
                 val checkResult = failure.data
                 if (checkResult != null){
                    rtcEngine.imController.sendMessage2(TextContent(checkResult.filteredText ?:""), rtcEngine.micController.localMicUser?.micType == MicType.Anonymous)
                 }else{
                    showToast("发送失败")
                 }
              }else{
                 showToast("发送失败")
              }
           }
        }
   }

   override fun onViewDetached() {
      super.onViewDetached()
      msgAdapter.destroy()
   }
}
