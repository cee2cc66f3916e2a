/*
 * Web-view home tab whose only change is turning enableMsgCall on.
 */
package com.zalberia.xuance.feature.home.tab.h5tabs

class HomeMessageTabFragment : HomeTabH5Fragment() {
    override val enableMsgCall: Boolean = true
}
