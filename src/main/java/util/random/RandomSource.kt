/*
 * Abstract source of random booleans and ints. Its Default companion forwards every call to a
 * platform-provided generator and can be used wherever a RandomSource is expected.
 */
package util.random

import platform.PlatformSupport
import java.io.Serializable

abstract class RandomSource {

    // 默认的随机源
    public companion object Default: RandomSource(), Serializable {

        private val platform = PlatformSupport.defaultRandom()

        override fun nextBoolean(): Boolean {
            return platform.nextBoolean()
        }

        override fun nextInt(): Int {
            return platform.nextInt()
        }

        override fun nextIntUntil(until: Int): Int {
            return platform.nextIntUntil(until)
        }

        /**
         * Java serialization calls writeReplace, so only the stateless Serialized marker is
         * written and the platform generator itself is never serialized.
         */
        private fun writeReplace(): Any = Serialized

        // 反序列化时还原为同一个默认随机源
        private object Serialized : Serializable {
            private const val serialVersionUID = 0L

            private fun readResolve(): Any = RandomSource
        }

    }

    abstract fun nextBoolean(): Boolean

    abstract fun nextInt(): Int

    abstract fun nextIntUntil(until: Int): Int

}
