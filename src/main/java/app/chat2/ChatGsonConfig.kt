/*
 * GsonConfigurer whose configure adds nothing, leaving the builder as given.
 */
package app.chat2

import callbacks.GsonConfigurer
import com.google.gson.GsonBuilder

internal class ChatGsonConfig : GsonConfigurer {
    override fun configure(builder: GsonBuilder) {
        // 可在此添加更多场景配置
    }
}
