/*
 * Implements every RandomSource operation by delegating to the java.util.Random that a subclass
 * returns from getRandom.
 */
package util.random

import java.util.Random

/**
 * 随机数抽象
 */
abstract class AbstractRandom(): RandomSource() {


    abstract fun getRandom(): Random

    override fun nextBoolean(): Boolean {
        return getRandom().nextBoolean()
    }

    override fun nextInt(): Int {
        return getRandom().nextInt()
    }

    override fun nextIntUntil(until: Int): Int {
        return getRandom().nextInt(until)
    }

}
