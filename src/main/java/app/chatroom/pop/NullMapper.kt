package app.chatroom.pop

/** 静态单例：对任意输入返回 null */
internal object NullMapper : (Any?) -> Nothing? { override fun invoke(it: Any?): Nothing? = null }
