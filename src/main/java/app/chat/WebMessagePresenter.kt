/*
 * Forwards new chat messages to the web page. A listener on ChatMessageRepository converts each
 * batch through WebMessage.fromMessage and serializes the results as one JSON array with Gson. It
 * then calls the page's "onNewMessage" handler with that array. The removal of the listener is
 * handed to runWhenAttached before the listener is added. webView must be set before the first
 * batch arrives.
 */
package app.chat

import app.chat3.ChatMessageRepository
import app.monitor.EventListener
import com.soltevel.webview.webview.GWebviewWithAuth
import im.biz.IMBizMessage
import app.json.GsonProvider
import presenter.Presenter

class WebMessagePresenter :Presenter() {
    lateinit var webView: GWebviewWithAuth
    override fun onAttach() {
        super.onAttach()
        val bus = ChatMessageRepository
        val listener = object : EventListener<List<IMBizMessage>> {
            override fun onEvent(event: List<IMBizMessage>) {

                val messages = ArrayList<WebMessage>()
                // Event order is kept. For [text, unknown, emoji] the array holds two objects,
                // text then emoji.
                for(item in event){
                    WebMessage.fromMessage(item)?.let{
                        messages.add(it)
                    }
                }
                // A batch made only of unknown bodies sends nothing to the page.
                if(messages.isNotEmpty()){
                    // Any failure in serialization or in callHandler is swallowed here, so it
                    // never escapes the listener and that batch is lost.
                    runCatching {
                        val json = GsonProvider.gson.toJson(messages)
                        webView.callHandler("onNewMessage",json,null)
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
