// Stand-in for ByteDance AlphaPlayer's com.ss.ugc.android.alpha_player.player.IMediaPlayer, the decoder a controller is
// built with; the stand-in controller decodes nothing, so it calls none of its members.
package com.ss.ugc.android.alpha_player.player

interface IMediaPlayer
