/*
 * Routes push-channel tokens and push SDK calls through one process-wide singleton. Tokens can
 * arrive before configuration. onNewToken parses the vendor prefix and either reports the token at
 * once through initConfig or parks it in pendingToken, which preInit reports after storing the
 * config. preInit must run before init, sendFeedback and clearBadge, since all three read
 * initConfig. clearBadge also waits for init, which caches the SDK client id.
 */
package app.push2

import android.content.Intent
import app.core.AppConfig
import com.igexin.sdk.PushManager
import java.math.BigInteger
import java.security.MessageDigest
import java.util.UUID

object PushHelper {

    /**
     * Cached by init; getClientId returns an empty string until then.
     */
    private var clientId: String? = null

    private var initialized: Boolean = false

    lateinit var initConfig: PushInitConfig

    /**
     * Holds the latest token parsed before preInit; preInit reports it.
     */
    private var pendingToken: Pair<PushVendor, String>? = null

    private fun logDebug(s: String) = initConfig.log(s)

    fun onNewToken(token: String) {
        runCatching {
            // Rejects tokens that have no separator or are too short to hold a prefix plus data;
            // "XM_" alone has length 3 and is dropped.
            if (token.length < 4 || !token.contains("_")) {
                return
            }

            //根据token前缀区分厂商通道
            val prefix = if (token.startsWith("FCM_")) token.take(4) else token.take(3)
            val vendor: PushVendor
            when (prefix) {
                "XM_", "MZ_" -> vendor = PushVendor.MIPUSH
                "HO_" -> vendor = PushVendor.HONORPUSH
                "OP_" -> vendor = PushVendor.OPPOPUSH
                "VV_" -> vendor = PushVendor.VIVOPUSH
                "HW_" -> vendor = PushVendor.HMSPUSH
                "FCM_" -> vendor = PushVendor.FCM
                else -> return
            }
            val data =
                token.substring(if (prefix == "FCM_") 4 else 3)
            // Before preInit the config is unset, so the parsed token is held instead; a later
            // token overwrites an earlier one.
            if (!PushHelper::initConfig.isInitialized) {
                pendingToken = Pair(vendor, data)
                return
            }
            initConfig.log("on newToken parsed, ${vendor.displayName()} $data")
            initConfig.reportToken(vendor, data)
        }
    }

    fun preInit(config: PushInitConfig) {
        initConfig = config
        // Advertising id use is switched off before the SDK pre-initializes.
        PushManager.getInstance().setAdvertisingIdEnable(config.context, false)
        PushManager.getInstance().preInit(config.context)

        pendingToken?.let {
            config.reportToken(it.first, it.second)
        }

        //只预初始化，完整初始化见init()
        config.log("pre init")
    }

    fun sendFeedback(intent: Intent) {
        // runCatching absorbs failures, including reading initConfig before preInit, and a
        // gtaction that is not numeric makes toInt throw here too; the returns inside it leave the
        // whole method.
        runCatching {
            val taskId = intent.getStringExtra("gttask")
            val seqId = intent.getStringExtra("gtaction")
            if (seqId.isNullOrEmpty()) {
                return
            }
            val clientId = PushManager.getInstance().getClientid(initConfig.context)
            // The message id is an MD5 of task id, client id and a random UUID, printed in hex;
            // BigInteger drops leading zero digits, so the id can be shorter than 32 characters.
            val uniqueString =
                taskId + clientId + UUID.randomUUID().toString().replace("-", "")
            val digest = MessageDigest.getInstance("MD5")
                .digest(uniqueString.toByteArray(Charsets.UTF_8))
            val messageId = BigInteger(1, digest).toString(16)
            PushManager.getInstance().sendFeedbackMessage(
                initConfig.context,
                taskId,
                messageId,
                seqId.toInt(),
            )
        }
    }

    fun clearBadge() {
        if (!initialized) {
            return
        }

        PushManager.getInstance().setBadgeNum(initConfig.context, 0)
    }

    fun init() {
        // The flag is set before the SDK calls below, so clearBadge is enabled even if they throw.
        initialized = true

        // SDK debug output is forwarded to the config logger only when AppConfig.enabled is true.
        if (AppConfig.enabled) {
            PushManager.getInstance().setDebugLogger(initConfig.context) {
                logDebug(it)
            }
        }
        PushManager.getInstance().initialize(initConfig.context)
        clientId = PushManager.getInstance().getClientid(initConfig.context)

        initConfig.log("init, cid $clientId")
    }

    fun getClientId(): String = clientId.orEmpty()
}
