/*
 * Implements the room repository over two API services: each method awaits a call, converts the
 * response with toKtResult into a Kotlin Result, logs the outcome under one tag, then maps the
 * payload to what the caller gets. The mapped value is true, Unit, the response's data field, or a
 * filtered user list. The class keeps no state beyond the injected services and logger, so methods
 * can be called in any order. Only updateAnnouncement chains two calls: a text check on the
 * feedback service, then the channel update.
 */
package app.account.repository

import app.api.FeedbackApi
import app.api.RtcApi
import logging.Logger
import app.model.ChannelRoomWrapper
import app.repository.RoomRepository
import app.result.ApiResult
import app.result.toKtResult
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.core.model.UserCurrentCoins

/**
 * settingApiService is used only for the announcement text check; every other call goes to
 * chatRoomApiService.
 */
class ChatRoomRepositoryImpl(
    private val settingApiService: FeedbackApi,
    private val chatRoomApiService: RtcApi,
    private val logger: Logger,
) : RoomRepository {

    companion object {
        /**
         * Every log call passes this tag first, so all messages from this repository share it.
         */
        private const val TAG = "ChatRoomRepository"
    }

    /**
     * A success always maps to true and a failure stays a failure, so callers never get false from
     * this method.
     */
    override suspend fun kickUser(
        lineId: String,
        uid: String,
        channelId: String,
        channelName: String,
    ): Result<Boolean> {
        // The API's first parameter is left at its default value.
        return chatRoomApiService.removeMicUser(
            lineID = lineId,
            ruid = uid,
            channelId = channelId,
            channelName = channelName,
        )
            .await()
            .toKtResult()
            .onSuccess {
                logger.info(
                    TAG,
                    "roomMicUsers $lineId $uid $channelId $channelName success",
                )
            }.onFailure {
                logger.error(
                    TAG,
                    "roomMicUsers $lineId $uid $channelId $channelName failed ${it.message}",
                )
            }.map { true }
    }

    /**
     * Only the outcome of unlockMic is kept: any success payload becomes Unit.
     */
    override suspend fun openSeat(channelId: String, position: Int): Result<Unit> {
        return chatRoomApiService.unlockMic(channelId, position)
            .await()
            .toKtResult()
            .onSuccess {
                logger.info(TAG, "unlock mic $channelId $position success")
            }.onFailure {
                logger.error(TAG, "unlock mic $channelId $position failed ${it.message}")
            }.map { }
    }

    override suspend fun muteUser(
        mute: Boolean,
        lineId: String,
        uid: String,
    ): Result<Boolean> {
        // mute false goes to unmuteUser and true to muteUser; both map success to true, so the
        // Boolean reports that the call worked, not the new mute state.
        if (!mute) {
            return chatRoomApiService.unmuteUser(lineId, uid)
                .await()
                .toKtResult()
                .onSuccess {
                    logger.info(TAG, "unmuteUser $lineId $uid success")
                }.onFailure {
                    logger.error(
                        TAG,
                        "unmuteUser $lineId $uid failed ${it.message}",
                    )
                }.map { true }
        } else {
            return chatRoomApiService.muteUser(lineId, uid).await()
                .toKtResult()
                .onSuccess {
                    logger.info(TAG, "muteUser $lineId $uid success")
                }.onFailure {
                    logger.error(
                        TAG,
                        "muteUser $lineId $uid failed ${it.message}",
                    )
                }
                .map { true }
        }
    }

    /**
     * Callers receive only the data field of the response, not the wrapper around it.
     */
    override suspend fun fetchChannelInfo(channelName: String): Result<ChannelRoomWrapper> {
        return chatRoomApiService.getChannelList(channelName)
            .await()
            .toKtResult()
            .onSuccess {
                logger.info(TAG, "getRoomDetail$channelName success")
            }.onFailure {
                logger.error(
                    TAG,
                    "getRoomDetail$channelName failed ${it.message}",
                )
            }
            .map { it.data }
    }

    /**
     * The success log reads it.data.money before the map below strips the wrapper, so it still
     * sees the full response.
     */
    override suspend fun getCurrentCoins(): Result<UserCurrentCoins> {
        return chatRoomApiService.currentCoins()
            .await()
            .toKtResult()
            .onSuccess {
                logger.info(TAG, "currentCoins success ${it.data.money}")
            }.onFailure {
                logger.error(TAG, "currentCoins failed ${it.message}")
            }.map { it.data }
    }

    /**
     * Both IDs are sent to closeRoom, but only channelName appears in the log messages.
     */
    override suspend fun disbandRoom(channelId: String, channelName: String): Result<Unit> {
        return chatRoomApiService.closeRoom(channelId, channelName)
            .await().toKtResult().onSuccess {
                logger.info(TAG, "close room $channelName success")
            }.onFailure {
                logger.error(TAG, "close room  $channelName failed ${it.message}")
            }.map {
            }
    }

    /**
     * Like openSeat, the payload is dropped and only the outcome is kept.
     */
    override suspend fun closeSeat(channelId: String, position: Int): Result<Unit> {
        return chatRoomApiService.lockMic(channelId, position)
            .await()
            .toKtResult()
            .onSuccess {
                logger.info(TAG, "lock mic $channelId $position success")
            }.onFailure {
                logger.error(TAG, "lock mic $channelId $position failed ${it.message}")
            }
            .map { }
    }

    override suspend fun updateAnnouncement(
        announcement: String,
        channelName: String,
        channelId: String,
    ): Result<Boolean> {
        // The text has to pass the content check before it is saved.
        val checkResult = settingApiService.checkSensitiveText(announcement).await()
        // Only an ApiResult.Failure from the check stops the save; any other outcome goes on to
        // updateChannel.
        if (checkResult is ApiResult.Failure) {
            logger.error(
                TAG,
                "saveAnnouncement$announcement shumei failed ${checkResult.error?.message}",
            )
            // The converted check result is returned here, so updateChannel is never called.
            // map { false } only touches a success value.
            return checkResult.toKtResult().map { false }
        }
        // The channel update takes the announcement as its third argument after channelId and
        // channelName; a successful save maps to true.
        return chatRoomApiService.updateChannel(channelId, channelName, announcement)
            .await()
            .toKtResult().onSuccess {
                logger.info(TAG, "saveAnnouncement$announcement save success")
            }.onFailure {
                logger.error(
                    TAG,
                    "saveAnnouncement$announcement save failed ${it.message}",
                )
            }.map { true }
    }

    /**
     * The users field can be null and may hold null entries; the map below turns a null list into
     * an empty one and drops null entries, so [a, null, b] yields [a, b].
     */
    override suspend fun fetchOnlineUsers(channelName: String): Result<List<AppUser>> {
        return chatRoomApiService.getUserList(channelName)
            .await()
            .toKtResult()
            .onSuccess {
                // This size is taken before filtering, so it counts null entries and prints null
                // when the users field is null.
                logger.info(TAG, "roomOnlineUsers $channelName success ${it.data.users?.size}")
            }.onFailure {
                logger.error(TAG, "roomOnlineUsers $channelName failed ${it.message}")
            }.map {
                (it.data.users ?: emptyList()).filterNotNull()
            }
    }
}
