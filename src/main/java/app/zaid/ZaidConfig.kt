/*
 * Holds a UaidConfig and a feature V2 flag that is off by default.
 */
package app.zaid

import uaid.UaidConfig

data class ZaidConfig(
    val uaidConfig: UaidConfig = UaidConfig(),
    val enableFeatureV2: Boolean = false,
)
