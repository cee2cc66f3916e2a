/*
 * Boolean profile switches kept in the feature_profile key-value store, each defaulting to true.
 */
package profile

import preferences.KeyValueStore

object ProfileFeatureFlags : KeyValueStore("feature_profile") {
    val enableOneKeyLogin by boolDelegate("enableOneKeyLogin", true)
    val useLoginV3 by boolDelegate("useLoginV3", true)
    val notSendSmsInDebug by boolDelegate("notSendSmsInDebug", true)
}
