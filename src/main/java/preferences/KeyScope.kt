package preferences

/**
 * @description: 各个前缀类型，用于区分不同的mmkv存储
 * 需要新增前缀类型时，在此枚举类中添加即可
 */
enum class KeyScope {
    UserId;

    companion object {
        // Without a scope the key is used unchanged
        fun KeyScope?.scopedKey(originKey: String): String {
            // For example, if prefixFor returns "42", key "name" becomes "42_name".
            return this?.let { "${PreferenceSetup.config.prefixFor(it)}_$originKey" } ?: originKey
        }
    }
}
