/*
 * Gives each thread its own lazily created java.util.Random, so the inherited AbstractRandom calls
 * never share an instance across threads.
 */
package util.random

import java.util.Random

/**
 * 实现
 */
class ImplRandom: AbstractRandom() {

    // 线程本地存储的随机实例
    private val implStorage = object : ThreadLocal<Random>() {
        override fun initialValue(): Random {
            return Random()
        }
    }

    override fun getRandom(): Random {
        // 获取随机
        return implStorage.get()
    }

}
