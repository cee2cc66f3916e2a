/*
 * Three chat switches kept in a KeyValueStore under the file name feature_chat, each backed by a
 * private delegate and exposed only through a read-only property.
 */
package app.chat2

import preferences.KeyValueStore

/**
 * 聊天特性开关
 */
object ChatFeatureConfig : KeyValueStore(fileName = "feature_chat") {
    /**
     * Each delegate gets its key string plus false; nothing in this object writes them.
     */
    private val useLocalDbMessage by boolDelegate("useLocalDbMessage", false)
    private val showUserSummaryCardAlways by boolDelegate("showUserSummaryCardAlways", false)
    private val showInspirationTopicAlways by boolDelegate("showInspirationTopicAlways", false)

    val isUseLocalDbMessage: Boolean
        get() = useLocalDbMessage

    val isShowUserSummaryCardAlways: Boolean
        get() = showUserSummaryCardAlways

    val isShowInspirationTopicAlways: Boolean
        get() = showInspirationTopicAlways
}
