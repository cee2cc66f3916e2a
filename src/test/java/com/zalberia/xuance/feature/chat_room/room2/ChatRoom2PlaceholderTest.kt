/*
 * A test that builds the multi-mic room placeholder's view model by hand against the stub backend.
 * The saved-state handle holds the start params, and the room and account repositories use the
 * backend's API clients. One user creates a room and a second user opens it through checkRoom.
 * checkRoom answers the params together with the fetched room, or with a null room when the
 * backend has none.
 */
package com.zalberia.xuance.feature.chat_room.room2

import androidx.lifecycle.SavedStateHandle
import app.account.repository.ChatRoomRepositoryImpl
import app.account.repository.UserAccountRepositoryImpl
import app.api.FeedbackApi
import app.api.LoginApi
import app.api.RtcApi
import app.chatroom.ChatRoomApi
import app.json.GsonProvider
import app.monitor.getKeyWithPrefix
import app.network.StubBackendTest
import app.result.ApiResult
import com.zalberia.xuance.feature.chat_room.room2.placeholder.ChatRoom2PlaceHolderVM
import com.zalberia.xuance.model.room.XChannelRoom
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import kotlinx.coroutines.runBlocking
import logging.LogManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Opening a multi-mic room: the placeholder's view model, built as DaggerAppComponent builds it, fetches the
 * room a guest was sent to from the backend; a room that no longer exists comes back as null (the screen's "X不存在").
 */
class ChatRoom2PlaceholderTest : StubBackendTest() {

    private fun placeholderVm(params: ChatRoomStartParams): ChatRoom2PlaceHolderVM {
        // The params are stored under the key from getKeyWithPrefix, which is where the view model
        // reads them from the handle.
        val handle = SavedStateHandle(mapOf(ChatRoomStartParams::class.java.getKeyWithPrefix() to params))
        val rooms = ChatRoomRepositoryImpl(api<FeedbackApi>(), api<RtcApi>(), LogManager.logger)
        // The account repository takes the current Session, so whoever is logged in at that moment
        // is the guest.
        val account = UserAccountRepositoryImpl(api<LoginApi>(), Session, LogManager.logger)
        return ChatRoom2PlaceHolderVM(handle, rooms, account)
    }

    @Test
    fun guestOpensRoomThroughPlaceholderAndMissingRoomIsNull() = runBlocking {
        login("13800000001")
        api<ChatRoomApi>().saveChannelName("夜谈", "ch-room2", "talk", "apply").execute()
        val hostRoom = (api<ChatRoomApi>().channelInfo("ch-room2").execute() as ApiResult.Success).data.data.room!!

        // The guest logs in only after the host has saved the room, so the room is fetched as
        // another user.
        login("13800000002")
        // getOrThrow fails the test if checkRoom returns a failure.
        val (params, room) = placeholderVm(ChatRoomStartParams(hostRoom, "key-1")).checkRoom().getOrThrow()
        assertEquals("key-1", params!!.rtcEngineKey)
        assertEquals("夜谈", room!!.nameCn)
        assertEquals(hostRoom.uid, room.uid)

        // This room is made from JSON only; its channel was never saved, so the backend has no
        // such room.
        val gone = GsonProvider.gson.fromJson("""{"channel_name":"ch-gone","name_cn":"旧房","uid":"0"}""", XChannelRoom::class.java)
        val (params2, room2) = placeholderVm(ChatRoomStartParams(gone, "key-2")).checkRoom().getOrThrow()
        assertEquals("旧房", params2!!.room.nameCn)
        // The params still come back, but the room is null.
        assertNull(room2)
    }
}
