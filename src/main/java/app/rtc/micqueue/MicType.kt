/*
 * Maps mic user types to integer codes; fromCode returns Normal for a null or unknown code.
 */
package app.rtc.micqueue

/**
 * 麦上用户类型
 */
enum class MicType(val code: Int) {
    //正常
    Normal(1),

    //匿名
    Anonymous(2);


    companion object {
        private val byCode = values().associateBy { it.code }

        fun fromCode(type: Int?): MicType {
            return byCode[type] ?: Normal
        }
    }
}
