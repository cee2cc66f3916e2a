package app.welvomex

import preferences.KeyValueStore

//获取、设置青少年模式状态
object WelvoMexSettings : KeyValueStore("feature_welvomex") {

    /**
     * Stored under "inWelvoMex" in the "feature_welvomex" store, and false until first written.
     */
    private val inWelvoMexProperty = boolDelegate("inWelvoMex", false)

    var inWelvoMex: Boolean by inWelvoMexProperty

    private val welvoMexDialogShownProperty = boolDelegate("welvoMexDialogShown", false)

    var welvoMexDialogShown: Boolean by welvoMexDialogShownProperty

    private val welvoMexPwdProperty = stringDelegate("welvoMexPwd")

    var welvoMexPwd: String? by welvoMexPwdProperty

}
