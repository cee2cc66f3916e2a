package app.chatroom

import preferences.KeyScope
import preferences.KeyValueStore

/**
 * 直播间的本地设置参数
 */
object RoomSettings : KeyValueStore("feature_chatroom") {
    /**
     * 控制直播间的debug信息显隐
     */
    var showRoomDebug by boolDelegate("showRoomDebug", true)

    /**
     * 退出直播间时是否要求打开小窗，按用户区分
     */
    var reqFloatWindowWhenExit by boolDelegate("reqFloatWindowWhenExit", true, KeyScope.UserId)

    /**
     * 上麦付费的持续时间
     */
    val payForMicDuration by intDelegate("payForMicDuration", 60)

    /**
     * 房主能用的工具的开关
     */
    var rootToolOnOff by intDelegate("rootToolOnOff", 1)

    /**
     * IM断开时退出直播间
     */
    val autoExitWhenDisconnected by boolDelegate("autoExitWhenImDisconnected", true)
}
