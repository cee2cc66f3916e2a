/*
 * Tests the sendMessage bridge on a logged-in page by sending to a second account. Two text sends
 * must each answer errorCode 0 and reach the peer's IM client in send order, read back through
 * IMBizMessageConverter as "text:" bodies. An empty content must answer errorCode 1 with the
 * server's error text.
 */
package com.zalberia.xuance.feature.chat.detail

import app.chat3.ImStartBase
import com.hyphenate.chat.EMMessage
import im.biz.IMBizMessageConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The sendMessage bridge as home's 我的 H5 page calls it, after the program's start and login. */
class ChatBridgesTest : ImStartBase() {

    @Test
    fun sendMessageReachesThePeerAndAnswersAndEmptyContentGetsTheServersError() {
        val peer = login("13800000623")
        login("13800000624")
        val page = minePage(loginFromStart("13800000624"))
        val peerGot = mutableListOf<EMMessage>()
        peerClient(peer).chatManager().addMessageListener { peerGot += it }
        // Builds the bridge's JSON argument around the peer's uid and nickname, and returns the
        // page's parsed answer.
        fun send(text: String) =
            page.call("sendMessage", """{"to_uid":"${peer.uid}","to_nickname":"${peer.nickname}","type":"txt","effects_show":"0","content":"$text"}""")!!

        assertEquals(0, send("你好").get("errorCode").asInt)
        assertEquals(0, send("在吗").get("errorCode").asInt)
        // Each delivered batch is appended to peerGot, so a size of 2 means both sends arrived.
        until("delivered", 10_000) { peerGot.size == 2 }
        assertEquals(listOf("text:你好", "text:在吗"), peerGot.map { with(IMBizMessageConverter) { it.fromEMMessage()!! }.body.toString() })

        val empty = send("")
        assertEquals(1, empty.get("errorCode").asInt)
        assertTrue(empty.toString(), empty.get("errorMsg").asString.endsWith("missing parameter content"))
        // Still two stored messages, so the refused empty send left nothing on the backend.
        assertEquals(2, backend.messages.size)
    }
}
