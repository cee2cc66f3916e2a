package com.zalberia.xuance.feature.chat_room.room

import com.soltevel.mvp.PresenterFragment

/**
 * A presenter fragment whose screen is started with params of type P (read from its arguments).
 */
abstract class FragmentScreen<P> : PresenterFragment()
