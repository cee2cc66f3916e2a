/*
 * Hands out app-wide dependencies: API service interfaces, the shared ChatMessageRepository, the
 * common logger, the AccountService from ServiceLocator, and GiftFileManager instances. Each API
 * getter calls ApiClient.createService with an empty first argument and the interface class.
 * Nothing here caches the result, so whether repeated calls share one instance depends on
 * ApiClient.
 */
package app.di

import account.AccountService
import app.api.FeedbackApi
import app.api.FortuneApi
import app.api.FriendApi
import app.api.HomeApi
import app.api.LoginApi
import app.api.MatchApi
import app.api.MessageApi
import app.api.RtcApi
import app.api.TopicApi
import app.chat3.ChatMessageRepository
import app.db.dao.GiftDao
import app.gift.db.GiftFileManager
import app.network2.ApiClient
import callbacks.ServiceLocator
import logging.LogManager
import logging.Logger

/**
 * 对外提供的API接口在此声明
 */
object AppModule {

    fun getFriendApi(): FriendApi {
        return ApiClient.createService("",FriendApi::class.java)
    }
    fun getFeedbackApi(): FeedbackApi{
        return ApiClient.createService("",FeedbackApi::class.java)
    }

    fun getHomeApi(): HomeApi{
        return ApiClient.createService("",HomeApi::class.java)
    }
    fun getChatRoomApiService(): RtcApi {
        return ApiClient.createService("",RtcApi::class.java)
    }

    /**
     * Returns the ChatMessageRepository object itself rather than creating one, so all callers
     * share it.
     */
    fun getDispatcher(): ChatMessageRepository {
        return ChatMessageRepository
    }

    fun getFortuneApi(): FortuneApi {
        return ApiClient.createService("",FortuneApi::class.java)
    }

    fun getMessageApi(): MessageApi {
        return ApiClient.createService("",MessageApi::class.java)
    }
    fun getLoginApi(): LoginApi {
        return ApiClient.createService("",LoginApi::class.java)
    }

    fun getTopicApi(): TopicApi {
        return ApiClient.createService("",TopicApi::class.java)
    }

    fun getMatchApi(): MatchApi {
        return ApiClient.createService("",MatchApi::class.java)
    }


    fun getCommonLogger(): Logger {
        return LogManager.COMMON
    }


    /**
     * The service is looked up by its interface class on every call.
     */
    fun getAccountPlugin(): AccountService {
        return ServiceLocator.getTypeService(
            AccountService::class.java
        )
    }

    /**
     * Builds a new GiftFileManager on each call. Callers supply the DAO, for example from
     * DatabaseModule.provideGiftFileDao, and an RtcApi such as getChatRoomApiService().
     */
    fun createGiftRepository(giftFileDao: GiftDao, chatRoomApiService: RtcApi, logger: Logger): GiftFileManager {
        return GiftFileManager(giftFileDao, chatRoomApiService,  logger)
    }
}
