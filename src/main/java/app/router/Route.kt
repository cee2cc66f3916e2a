/*
 * Names each in-app page by a hash fragment path and builds its full address by putting the
 * configured baseUrl in front. Fixed pages are singletons, while pages that need arguments are
 * classes that put those arguments into the query string. Each route is opened, or turned into an
 * Intent, by passing its address to RouteConfigHolder.config, which must be initialized first.
 */
package app.router

import android.app.Activity
import android.content.Intent

sealed class Route(open val path: String) {
    /**
     * Recomputed per read; with baseUrl B, Home yields B/#/ and Ask yields B/#/ask.
     */
    val url: String
        get() = RouteConfigHolder.config.baseUrl + "/" + path


    object Home : Route("#/")
    object Ask : Route("#/ask")
    object Match : Route("#/index/match")
    object ToolInfo : Route("#/my/toolInfo")
    object MyIndex : Route("#/my/index")
    object Mbti : Route("#/index/psychology/mbti")
    object MbtiResult : Route("#/index/psychology/mbti/mbtiTest?result=true")
    object EmotionSosList : Route("#/emotion/emotionSOSList")
    object OfficialMessages : Route("#/message/officalList?sysTag=1&title=官方消息")
    object CommunityReport : Route("#/community/report")
    object EmotionBox : Route("#/index/emotionBox")
    object EmotionCalendar : Route("#/index/emotionBox/calendar")
    object CommunityIndex : Route("#/community/index")
    object AiList : Route("#/ai/aiList")
    object PsychologyTestList : Route("#/index/psychology/testList")

    class Fortune(data: String = "") : Route("#/index/fortune?data=$data")
    class UserHome(val uid: String) : Route("#/my/userHome?uid=$uid")
    class TarotChat(id: String) : Route("#/ai/tarrowChat?id=$id")
    class Wallet(src:String="chatRoom") : Route("#/my/wallet/index?src=$src")
    class Archive(src:String="chatRoom") : Route("#/my/archive?src=$src")
    class Authentication(src:String="chatRoom") : Route("#/my/authentication?src=$src")
    class FileIndex(src:String="chatRoom") : Route("#/index/files/index?src=$src")
    /**
     * Values fill the query in parameter order, with src defaulting to chatRoom.
     */
    class Astrolabe(uid: String, star: String, nickname: String, birthday: String, longitude: String, latitude: String, src: String="chatRoom") : Route("#/index/astrolabe/astrolabe?uid=$uid&star=$star&nickname=$nickname&birthday=$birthday&longitude=$longitude&latitude=$latitude&src=$src")

    /**
     * A null giftId is written as the text null, giving id=null.
     */
    class BoxGift(giftId: String?) : Route("#/online/boxGift?id=$giftId")

    /**
     * 启动函数：根据全局配置实现不同方式的启动
     */
    open fun open(activity: Activity) {
        RouteConfigHolder.config.launch(activity, this.url)
    }

    /**
     * 根据全局配置生成对应界面的Intent
     */
     open fun toIntent(activity: Activity): Intent {
        // Uses the same full url as open, so both paths agree.
        return RouteConfigHolder.config.createIntent(activity, this.url)
    }
}
