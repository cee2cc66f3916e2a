/*
 * Caches gift images on disk and serves their local paths from a map filled by collecting the
 * DAO's gift flow. startCache loads stored rows, fetches the server list and downloads, on the IO
 * dispatcher, each gift whose image URL differs from its stored row. Each success is upserted and
 * reaches the map once the flow emits it. The inCaching flag drops calls until the list has been
 * walked.
 */
package app.gift.db

import app.api.RtcApi
import app.config2.CacheDirectories
import app.db.dao.GiftDao
import app.downloader.DownloaderProvider
import logging.Logger
import app.monitor.launchOnMain
import app.monitor.CollectScope
import app.result.ApiResult
import app.room.entity.GiftFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * <p>
 * 缓存礼物的本地文件路径
 * </p>
 */
class GiftFileManager(
  private val giftFileDao: GiftDao, private val gifApiService: RtcApi, private val logger: Logger
) {
  private var inCaching = false

  /**
   * Entries are overwritten per giftId on each emission but never removed.
   */
  private val gifts = mutableMapOf<String, GiftFile>()

  init {
    CollectScope.launchCollect(giftFileDao.observeGifts().onEach { giftFiles ->
      giftFiles.forEach { giftFile ->
        gifts[giftFile.giftId] = giftFile
      }
    })
  }

  fun getGiftLocalPath(giftId: String): String? {
    return gifts[giftId]?.localFile
  }


  fun startCache(source: String) {
    logger.debug("GiftFileManager", "startCache:$source, inCaching:$inCaching")
    if (inCaching) {
      return
    }
    inCaching = true
    launchOnMain {
      // If loading fails the map is empty, so every listed gift is downloaded.
      val localGift = runCatching { giftFileDao.loadGifts().associateBy { it.giftId } }.getOrElse {
        mapOf<String, GiftFile>()
      }
      logger.debug("GiftFileManager", "localGift:${localGift.size}, source:$source")
      when (val giftResult = gifApiService.getBoxGifts().await()) {
        is ApiResult.Success -> {
          val data = giftResult.data
          // A gift is skipped only when a stored row with its giftId has a url equal to pngUrl; a
          // new gift or a changed URL is downloaded.
          data.data.forEach giftForeach@{ gift ->
            if (localGift[gift.giftId ?: ""]?.url == gift.pngUrl) {
              logger.debug("GiftFileManager", "skip gift:${gift.giftId}")
              return@giftForeach
            }
            launch(Dispatchers.IO) {
              val downloadResult = DownloaderProvider.downloader()
                .download(gift.pngUrl ?: "", CacheDirectories.giftResourcePath)
              downloadResult.onSuccess {
                logger.debug(
                  "GiftFileManager", "download gift success:${gift.giftId}, path:${it.absolutePath}"
                )
                val oldFile = localGift[gift.giftId ?: ""]
                // Reusing the stored row's id makes the upsert target that row; new gifts pass 0.
                giftFileDao.upsert(
                  gift = GiftFile(
                    id = oldFile?.id ?: 0,
                    giftId = gift.giftId ?: "",
                    giftName = gift.name ?: "",
                    url = gift.pngUrl ?: "",
                    type = gift.type?.typeName ?: "",
                    localFile = it.absolutePath
                  )
                )
              }.onFailure {
                logger.error(
                  "GiftFileManager", "download gift failed:${gift.giftId}, ${it.message}, " + "path:${gift.pngUrl}"
                )
              }
            }
          }
          // Cleared once downloads are launched, not finished, so a later call may start while
          // they still run.
          inCaching = false
        }
        is ApiResult.Failure -> {
          logger.error("GiftFileManager", "get gift failed:${giftResult.errorMessage}")
          inCaching = false
        }
      }
    }
  }

  companion object
}
