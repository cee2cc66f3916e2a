/*
 * Starts the Bugly crash reporter from a CrashConfig, then tags its reports with the config's
 * channel.
 */
package app.crash

import com.tencent.bugly.crashreport.CrashReport

object CrashReporter {
   fun init(config: CrashConfig) {
      CrashReport.initCrashReport(config.appContext, config.appId, config.isDebug)

      CrashReport.setAppChannel(config.appContext, config.channel)
   }
}
