package app.config2

import com.zalberia.xuance.R

/** Resources of the privacy gate: the privacy policy version this build asks consent for. */
object StartGateRes {
    val versionLimit = R.string.privacy_policy_version
}
