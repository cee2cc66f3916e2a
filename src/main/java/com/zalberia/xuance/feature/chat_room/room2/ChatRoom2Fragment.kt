/*
 * Shows a chat room in a Compose fragment in two stages. A placeholder screen runs first and, on
 * success, hands over start parameters; storing them in remembered state recomposes the fragment
 * into the room screen. When the placeholder fails, the failure is logged through RoomEvents with
 * the current uid and channel name, falling back to empty strings when they are null. A dialog
 * click in the room opens a one-to-one chat with that uid through the chat plugin.
 */
package com.zalberia.xuance.feature.chat_room.room2

import android.app.Activity
import android.view.WindowManager
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.gson.JsonObject
import com.zalberia.xuance.core.model.RecoUser
import com.zalberia.xuance.services.chat.Chat1V1StartParam
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import dagger.hilt.android.AndroidEntryPoint
import app.chatroom.RoomEvents
import app.json.GsonProvider.getGson
import app.chatroom.placeholder.ChatRoom2PlaceholderScreen
import plugin.ChatPlugin
import app.repository.AccountRepository
import app.chatroom2.ChatRoom2Screen
import app.binding.AppStatisticLocal
import app.binding.AppStatistics
import app.design.XTheme
import design.widget.StatusBar
import javax.inject.Inject

@AndroidEntryPoint
class ChatRoom2Fragment : Hilt_ChatRoom2Fragment() {

    @Inject
    lateinit var accountRepository: AccountRepository

    @Inject
    lateinit var chatPlugin: ChatPlugin

    @Inject
    lateinit var appStatistics: AppStatistics

    /**
     * This is used for the window mode, as the composition's LocalContext and as the host passed
     * to the chat plugin.
     */
    @Inject
    lateinit var activity: Activity

    @Composable
    override fun ComposeContent() {
        XTheme {
            StatusBar()
            // The Unit key makes this run once each time the content enters composition.
            // ADJUST_NOTHING stops the window from resizing or panning when the keyboard opens.
            // The call is skipped if the activity has no window.
            LaunchedEffect(key1 = Unit) {
                activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }
            CompositionLocalProvider(
                LocalContext provides activity,
                AppStatisticLocal.localAppStatistics provides appStatistics,
            ) {
                // A null value means the room has not loaded yet. The value lasts across
                // recompositions but is lost if the composition is recreated, and then the
                // placeholder runs again.
                val startParams = remember {
                    mutableStateOf<ChatRoomStartParams?>(null)
                }
                Box(modifier = Modifier.fillMaxSize()) {
                    val params = startParams.value
                    if (params == null) {
                        ChatRoom2PlaceholderScreen(
                            onSuccess = { params ->
                                startParams.value = params
                            },
                            onError = { info, param ->
                                val uid = accountRepository.getCurrentUser()?.uid ?: ""
                                RoomEvents.trackEnterFail(
                                    enterUid = uid,
                                    roomId = param?.room?.channelName ?: "",
                                    info = info
                                )
                            }
                        )
                    } else {
                        // The RecoUser is built from a JSON object holding only "uid", so Gson
                        // leaves every other field unset.
                        ChatRoom2Screen(
                            params = params,
                            onDialogClick = { uid ->
                                val jsonObject = JsonObject()
                                jsonObject.addProperty("uid", uid)
                                val user: RecoUser = getGson().fromJson(
                                    jsonObject,
                                    RecoUser::class.java
                                )
                                chatPlugin.startChat(
                                    Chat1V1StartParam(user, null),
                                    activity
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}
