package preferences

import com.google.gson.Gson

// fixme 新增前缀类型时，需要继承并重写此类，并在关于类实例初始化时，传入参数 如 userId
interface StoreConfig {
    /**
     * Called on every scoped read and write, so it must return the same prefix for as long as the
     * stored data should stay reachable.
     */
    fun prefixFor(type: KeyScope): String
    /**
     * Used to both write and read object values; changing its settings can make stored JSON
     * unreadable, which then falls back to defaults.
     */
    fun getGson(): Gson
}
