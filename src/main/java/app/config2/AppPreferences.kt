package app.config2

import preferences.KeyValueStore

/** App-wide settings that outlive a session: privacy consent, device ids, keyboard height. */
object AppPreferences : KeyValueStore("app_preferences") {
    var privacyPolicyVersion by intDelegate("privacy_policy_version")
    var showPolicyForceInDebug by boolDelegate("show_policy_force_in_debug")
    var deviceId by stringDelegate("device_id")
    var deviceOAID by stringDelegate("device_oaid")
    var deviceOAIDUploaded by boolDelegate("device_oaid_uploaded")
    var keyboardHeightDpValue by floatDelegate("keyboard_height_dp", 0f)
}
