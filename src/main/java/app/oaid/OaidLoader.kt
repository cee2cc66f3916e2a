/*
 * Obtains an OAID on each call to initOaid, which needs setConfig first because config is
 * lateinit. A non-empty stored value is reported with cost 0. Otherwise it loads the native
 * library, initializes the certificate and starts the SDK, and any failing step reports an error
 * and stops. The SDK callback then saves and reports the id.
 */
package app.oaid

import app.monitor.orFalse
import app.monitor.orZeroInt
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IdSupplier

/**
 * Loads the OAID through the MSA SDK, reusing a stored value when one exists.
 */
object OaidLoader {

    /**
     * @param startTime time taken before loading began, used to report the elapsed time
     */
    private fun onSupplierReady(startTime: Long, supplier: IdSupplier) {
        // A limited or unsupported supplier saves nothing, so the next initOaid call goes through
        // the SDK again.
        if (supplier.isLimited || !supplier.isSupported) {
            config.reportError("id failed, limited:${supplier.isLimited}, supported:${supplier.isSupported}")
            return
        }
        config.getStorage().saveOaid(supplier.oaid.orEmpty())
        // Cost is elapsed milliseconds: a start of 1000 and a callback at 1350 gives 350.
        config.reportOaid(supplier.oaid.orEmpty(), System.currentTimeMillis() - startTime)
    }

    fun initOaid() {
        val savedOaid = config.getStorage().read()
        if (savedOaid.isNotEmpty()) {
            config.log("return, oaid exist:$savedOaid")
            config.reportOaid(savedOaid, 0)
            return
        }

        val startTime = System.currentTimeMillis()

        runCatching {
            System.loadLibrary("msaoaidsec")
        }.onFailure {
            config.reportError("return, loadLibrary msaoaidsec error:${it.message}")
        }.getOrElse {
            return
        }

        runCatching {
            MdidSdkHelper.InitCert(config.appContext, config.getCert())
        }.onSuccess {
            config.log("init cert success:$it")
        }.onFailure {
            config.reportError("init cert error:${it.message}")
        }.getOrNull().orFalse().let { certInitialized ->
            if (!certInitialized) {
                // An exception or a null result becomes false through orFalse, so both cases stop
                // here.
                config.reportError("return, init cert failed")
                return
            }
        }

        runCatching {
            MdidSdkHelper.InitSdk(config.appContext, config.isEnabled(), true, false, false) { supplier ->
                onSupplierReady(startTime, supplier)
            }
        }.onFailure {
            config.reportError("init sdk error:${it.message}")
        }.getOrNull().orZeroInt().let {
            // A thrown error is logged as code 0.
            config.log("init sdk result code:$it")
        }
    }

    private lateinit var config: OaidConfig

    fun setConfig(config: OaidConfig) {
        this.config = config
    }
}
