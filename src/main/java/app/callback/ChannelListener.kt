/*
 * Callback contract for a channel opening, closing and receiving render updates.
 */
package app.callback

import app.render.RenderUpdate

interface ChannelListener {
    fun onOpen()
    fun onClose()
    fun onUpdate(position: Int, animationId: Int, data: RenderUpdate)
}
