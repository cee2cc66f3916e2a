package app.chatroom.pop

/** 静态单例：原样返回 Int */
internal object IntIdentityMapper : (Int) -> Int { override fun invoke(it: Int): Int = it }
